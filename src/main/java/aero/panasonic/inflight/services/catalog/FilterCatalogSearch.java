/*
 * Collects free-text, title, language, currency and price-range search criteria and turns them
 * into a CatalogFilterParcelable, copying only the fields that are set. Unlike the other filters,
 * its setters store null as given, and there is no constructor that builds it from a parcelable.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;

public class FilterCatalogSearch implements FilterBase {

    private String language;
    private String currency;
    private String title;
    private int highPrice;
    private int lowPrice;
    private String text;

    public String getLang() {
        return language;
    }

    public void setLang(String lang) {
        this.language = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public CatalogFilterParcelable toParcelable() {
        CatalogFilterParcelable data = new CatalogFilterParcelable();

        // Null or empty strings are left unset on the parcelable rather than sent as empty values.
        if (null != this.text && !this.text.isEmpty()) {
            data.setText(this.text);
        }

        if (null != this.title && !this.title.isEmpty()) {
            data.setTitle(this.title);
        }

        if (null != this.language && !this.language.isEmpty()) {
            data.setLanguage(this.language);
        }

        if (null != this.currency && !this.currency.isEmpty()) {
            data.setCurrency(this.currency);
        }


        // A price is copied unless it equals Integer.MIN_VALUE, so the default of 0 and the -1 set
        // by clear() both pass this check and are copied.
        if (this.lowPrice > Integer.MIN_VALUE) {
            data.setLowPrice(this.lowPrice);
        }

        if (this.highPrice > Integer.MIN_VALUE) {
            data.setHighPrice(this.highPrice);
        }

        return data;
    }

    /**
     * Resets every field, setting the strings to empty so that toParcelable then skips them, and
     * setting both prices to -1.
     */
    public void clear() {
        this.language = "";
        this.text = "";
        this.lowPrice = -1;
        this.highPrice = -1;
        this.title = "";
        this.currency = "";
    }
}
