/*
 * Holds the catalog id and language used to filter a category request, convertible to and from a
 * CatalogFilterParcelable. Both fields stay non-null, starting as empty strings, with the setters
 * mapping null to an empty string.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;

public class FilterCategory implements FilterBase {

    private String catalogId;
    private String language;

    public FilterCategory() {
        catalogId = "";
        language = "";
    }

    /**
     * Routes the parcelable's values through the setters so that a null catalog id or language
     * becomes an empty string.
     */
    public FilterCategory(CatalogFilterParcelable data) {
        setCatalogId(data.getCatalogId());
        setLanguage(data.getLanguage());
    }

    @Override
    public CatalogFilterParcelable toParcelable() {
        CatalogFilterParcelable data = new CatalogFilterParcelable();

        data.setCatalogId(catalogId);
        data.setLanguage(language);

        return data;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language == null ? "" : language;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId == null ? "" : catalogId;
    }
}
