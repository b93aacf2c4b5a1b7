/*
 * Holds a category id, a list of item ids and a language for category-item requests, convertible
 * to and from a CatalogFilterParcelable.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryItem implements FilterBase {

    private String categoryId;
    private List<String> itemIds;
    private String language;

    /**
     * Language is not set here, so it stays null until setLanguage is called, and toParcelable
     * then hands null to the parcelable.
     */
    public FilterCategoryItem() {
        this.categoryId = "";
        this.itemIds = new ArrayList<>();
    }

    public FilterCategoryItem(CatalogFilterParcelable data) {
        setCategoryId(data.getCategoryId());
        setItemIds(data.getItemIds());
        setLanguage(data.getLanguage());
    }

    @Override
    public CatalogFilterParcelable toParcelable() {
        CatalogFilterParcelable data = new CatalogFilterParcelable();

        data.setCategoryId(categoryId);
        data.setItemIds(itemIds);
        data.setLanguage(language);

        return data;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId == null ? "" : categoryId;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    /**
     * Stores a copy of the given list, so later changes to the caller's list do not affect this
     * filter, and null becomes an empty list.
     */
    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds == null ? new ArrayList<String>() : new ArrayList<>(itemIds);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language == null ? "" : language;
    }
}
