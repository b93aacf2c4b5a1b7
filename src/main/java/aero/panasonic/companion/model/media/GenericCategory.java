package aero.panasonic.companion.model.media;

/**
 * A media category with its content type and advertising zone.
 */
public class GenericCategory extends MediaCategory {
    private final String contentType;
    private final String zoneName;

    public GenericCategory(String id, String title, String contentType, String zoneName) {
        super(id, title);
        this.contentType = contentType;
        this.zoneName = zoneName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getZoneName() {
        return zoneName;
    }
}
