/*
 * Asks for a catalog's items as REQUEST_CATALOG with the given filter, and deliver passes the
 * answer's JSON array unchanged to the listener's onCatalogReceived.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.utils.RequestType;

import org.json.JSONArray;

/**
 * The catalogs of a seat class and language.
 */
public class RequestCatalog extends RequestBase<CatalogDataV1.CatalogResponseListener> {
    RequestCatalog(FilterBase filter, CatalogDataV1.CatalogResponseListener listener) {
        super(RequestType.REQUEST_CATALOG, filter, listener);
    }

    @Override
    void deliver(JSONArray items) {
        listener.onCatalogReceived(items);
    }
}
