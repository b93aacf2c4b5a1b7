package aero.panasonic.companion.model.media.dao;

import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.MediaCategory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The aircraft's media categories and items. It holds none until the metadata is loaded.
 */
@Singleton
public class MediaDao {
    @Inject
    public MediaDao() {
    }

    public MediaCategory getRootCategory(String rootCategory) {
        return null;
    }

    public List<MediaCategory> getCategoriesFromRootCategory(String rootCategory) {
        return new ArrayList<>();
    }

    public List<MediaCategory> getCategoriesForParent(String parentId) {
        return new ArrayList<>();
    }

    public MediaCategory getCategoryFromCategoryId(String categoryId) {
        return null;
    }

    public List<Media> getMediaForCategoryId(String categoryId) {
        return new ArrayList<>();
    }

    public List<Media> getChildMedia(String parentMediaUri) {
        return new ArrayList<>();
    }

    public Media getMedia(String mediaUri) {
        return null;
    }
}
