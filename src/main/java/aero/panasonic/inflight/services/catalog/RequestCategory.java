/*
 * Asks for a catalog's categories as REQUEST_CATALOG_CATEGORY with the given filter; deliver hands
 * the JSON array to onCategoryReceived.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.utils.RequestType;

import org.json.JSONArray;

/**
 * The categories of a catalog.
 */
public class RequestCategory extends RequestBase<CatalogDataV1.CategoryResponseListener> {
    RequestCategory(FilterBase filter, CatalogDataV1.CategoryResponseListener listener) {
        super(RequestType.REQUEST_CATALOG_CATEGORY, filter, listener);
    }

    @Override
    void deliver(JSONArray items) {
        listener.onCategoryReceived(items);
    }
}
