/*
 * A category reduced to its id and display title, both fixed at construction; GenericCategory adds
 * the rest.
 */
package aero.panasonic.companion.model.media;

/**
 * A category of the aircraft's media.
 */
public class MediaCategory {
    private final String id;
    private final String title;

    public MediaCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
