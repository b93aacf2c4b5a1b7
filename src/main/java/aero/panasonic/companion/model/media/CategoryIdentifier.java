package aero.panasonic.companion.model.media;

import java.io.Serializable;

/**
 * Names a media category, either as a root category of the aircraft's metadata or by its URI.
 */
public abstract class CategoryIdentifier implements Serializable {

    /**
     * The id of the category it names; a root category's id is its name.
     */
    public abstract String getId();

    public static class RootCategoryIdentifier extends CategoryIdentifier {
        private final String rootCategory;

        public RootCategoryIdentifier(String rootCategory) {
            this.rootCategory = rootCategory;
        }

        public String getRootCategory() {
            return rootCategory;
        }

        @Override
        public String getId() {
            return rootCategory;
        }
    }

    public static class UriCategoryIdentifier extends CategoryIdentifier {
        private final String uri;

        public UriCategoryIdentifier(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        @Override
        public String getId() {
            return uri;
        }
    }
}
