/*
 * Sends a catalog search as REQUEST_CATALOG_SEARCH with its filter; deliver passes the items
 * found, as a JSON array, straight to onCatalogSearchResponseReceived.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.utils.RequestType;

import org.json.JSONArray;

/**
 * The items that a search finds.
 */
public class RequestCatalogSearch extends RequestBase<CatalogDataV1.CatalogSearchResponseListener> {
    RequestCatalogSearch(FilterBase filter, CatalogDataV1.CatalogSearchResponseListener listener) {
        super(RequestType.REQUEST_CATALOG_SEARCH, filter, listener);
    }

    @Override
    void deliver(JSONArray items) {
        listener.onCatalogSearchResponseReceived(items);
    }
}
