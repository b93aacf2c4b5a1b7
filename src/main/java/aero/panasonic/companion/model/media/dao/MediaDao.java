package aero.panasonic.companion.model.media.dao;

import aero.panasonic.companion.model.media.GenericCategory;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.MediaCategory;
import aero.panasonic.companion.model.media.parsing.AbstractMediaFactory;
import aero.panasonic.companion.model.media.parsing.InflightParsingHelper;
import aero.panasonic.companion.model.media.parsing.NodeUtils;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The aircraft's media categories and items, as its metadata gives them for the seat class. The
 * metadata is loaded on the first call that needs it, on the calling thread, which must not be the
 * main thread; until the aircraft answers, every call finds nothing and the next one asks again.
 * A category without a parent is a root category, named by its id. Lists come back as new lists
 * that the caller may change.
 */
@Singleton
public class MediaDao {
    private final Context context;
    private final MediaMetadataSource metadataSource;
    private final List<AbstractMediaFactory> mediaFactories;
    private final InflightParsingHelper inflightParsingHelper;

    private final Map<String, GenericCategory> categories = new LinkedHashMap<>();
    private final Map<String, List<MediaCategory>> categoriesByParent = new LinkedHashMap<>();
    private final Map<String, Media> media = new LinkedHashMap<>();
    private final Map<String, List<Media>> mediaByCategory = new LinkedHashMap<>();
    private final Map<String, List<Media>> mediaByParent = new LinkedHashMap<>();
    private boolean loaded;

    @Inject
    public MediaDao(Context context, MediaMetadataSource metadataSource, List<AbstractMediaFactory> mediaFactories,
                    InflightParsingHelper inflightParsingHelper) {
        this.context = context;
        this.metadataSource = metadataSource;
        this.mediaFactories = mediaFactories;
        this.inflightParsingHelper = inflightParsingHelper;
    }

    public MediaCategory getRootCategory(String rootCategory) {
        load();
        return categories.get(rootCategory);
    }

    public List<MediaCategory> getCategoriesFromRootCategory(String rootCategory) {
        return getCategoriesForParent(rootCategory);
    }

    public List<MediaCategory> getCategoriesForParent(String parentId) {
        load();
        return copy(categoriesByParent.get(parentId));
    }

    public MediaCategory getCategoryFromCategoryId(String categoryId) {
        load();
        return categories.get(categoryId);
    }

    public List<Media> getMediaForCategoryId(String categoryId) {
        load();
        return copy(mediaByCategory.get(categoryId));
    }

    /**
     * The media whose parent is the given one: a season's episodes, an album's songs.
     */
    public List<Media> getChildMedia(String parentMediaUri) {
        load();
        return copy(mediaByParent.get(parentMediaUri));
    }

    public Media getMedia(String mediaUri) {
        load();
        return media.get(mediaUri);
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        MediaMetadataSource.MediaMetadata metadata = metadataSource.load();
        if (metadata == null) {
            return;
        }
        for (JsonNode node : metadata.getCategories()) {
            String id = NodeUtils.INSTANCE.nodeToString(node.get("category_id"));
            GenericCategory category = new GenericCategory(id,
                    NodeUtils.INSTANCE.nodeToLocalizedString(node.get("title"), context),
                    NodeUtils.INSTANCE.nodeToString(node.get("contenttype")),
                    NodeUtils.INSTANCE.nodeToString(node.get("zone_name")),
                    inflightParsingHelper.getImages(GenericCategory.class, node));
            categories.put(id, category);
            String parentId = NodeUtils.INSTANCE.nodeToString(node.get("parent_category_id"));
            if (parentId != null) {
                add(categoriesByParent, parentId, category);
            }
        }
        for (JsonNode node : metadata.getMediaItems()) {
            Media item = create(node);
            if (item == null) {
                continue;
            }
            media.put(item.getMediaUri(), item);
            for (String categoryId : NodeUtils.INSTANCE.nodeToStringList(node.get("category_ids"))) {
                add(mediaByCategory, categoryId, item);
            }
            String parentMediaUri = NodeUtils.INSTANCE.nodeToString(node.get("parent_media_uri"));
            if (parentMediaUri != null) {
                add(mediaByParent, parentMediaUri, item);
            }
        }
        loaded = true;
    }

    /**
     * The first factory that supports the node makes the item; null when none does.
     */
    private Media create(JsonNode node) {
        for (AbstractMediaFactory factory : mediaFactories) {
            if (factory.isSupported(node)) {
                return factory.create(node);
            }
        }
        return null;
    }

    private static <T> void add(Map<String, List<T>> map, String key, T value) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }

    private static <T> List<T> copy(List<? extends T> list) {
        return new ArrayList<>(list != null ? list : Collections.<T>emptyList());
    }
}
