package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.utils.RequestType;

import org.json.JSONArray;

/**
 * The items of a category, or the items of the given ids.
 */
public class RequestCategoryItem extends RequestBase<CatalogDataV1.CategoryItemResponseListener> {
    RequestCategoryItem(FilterBase filter, CatalogDataV1.CategoryItemResponseListener listener) {
        super(RequestType.REQUEST_CATALOG_CATEGORY_ITEM, filter, listener);
    }

    @Override
    void deliver(JSONArray items) {
        listener.onCategoryItemReceived(items);
    }
}
