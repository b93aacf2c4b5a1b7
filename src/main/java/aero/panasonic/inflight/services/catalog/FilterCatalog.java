/*
 * Holds a seat-class and language filter for catalog requests, convertible to and from a
 * CatalogFilterParcelable. Neither field is ever null: the default constructor sets empty strings,
 * and the setters replace null with an empty string.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;

public class FilterCatalog implements FilterBase {

    private String seatClass;
    private String language;

    public FilterCatalog() {
        seatClass = "";
        language = "";
    }

    /**
     * Goes through the setters so that null values read from the parcelable become empty strings.
     */
    public FilterCatalog(CatalogFilterParcelable data) {
        setSeatClass(data.getSeatClass());
        setLanguage(data.getLanguage());
    }

    @Override
    public CatalogFilterParcelable toParcelable() {
        CatalogFilterParcelable data = new CatalogFilterParcelable();

        data.setSeatClass(seatClass);
        data.setLanguage(language);

        return data;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass == null ? "" : seatClass;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language == null ? "" : language;
    }

}
