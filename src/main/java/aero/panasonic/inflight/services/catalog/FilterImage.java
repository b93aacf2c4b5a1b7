/*
 * Wraps a single image URL as a filter for image requests, convertible to and from a
 * CatalogFilterParcelable. The URL is never null, since it starts empty and the setter maps null
 * to an empty string.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;

public class FilterImage implements FilterBase {

    private String imageUrl;

    public FilterImage() {
        imageUrl = "";
    }

    public FilterImage(CatalogFilterParcelable data) {
        setImageUrl(data.getImageUrl());
    }

    @Override
    public CatalogFilterParcelable toParcelable() {
        CatalogFilterParcelable data = new CatalogFilterParcelable();

        data.setImageUrl(imageUrl);

        return data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url == null ? "" : url;
    }

}
