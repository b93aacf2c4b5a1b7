/*
 * Adds what the metadata gives a category beyond id and title: content type, advertising zone name
 * and images; MediaDao builds one from each category node and keys it by id.
 */
package aero.panasonic.companion.model.media;

import java.util.List;

/**
 * A media category with its content type, advertising zone and images.
 */
public class GenericCategory extends MediaCategory implements ImageSource {
    private final String contentType;
    private final String zoneName;
    /**
     * Stored as passed, not copied; getImages returns this same list.
     */
    private final List<Image> images;

    public GenericCategory(String id, String title, String contentType, String zoneName, List<Image> images) {
        super(id, title);
        this.contentType = contentType;
        this.zoneName = zoneName;
        this.images = images;
    }

    public String getContentType() {
        return contentType;
    }

    public String getZoneName() {
        return zoneName;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }
}
