/*
 * Fetches an item's image as REQUEST_CATALOG_IMAGE. Unlike the JSON requests, onResponse reads a
 * Bitmap from the answer bundle and posts it, with the filter's url, to the listener's
 * onCatalogDataImageReceived.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.utils.RequestType;

import android.graphics.Bitmap;
import android.os.Bundle;

import org.json.JSONArray;

/**
 * An item's image, by its url.
 */
public class RequestImage extends RequestBase<CatalogDataV1.ImageResponseListener> {
    RequestImage(FilterImage filter, CatalogDataV1.ImageResponseListener listener) {
        super(RequestType.REQUEST_CATALOG_IMAGE, filter, listener);
    }

    @Override
    void onResponse(Bundle response) {
        final Bitmap image = response.getParcelable("KEY_IMAGE");
        final String url = ((FilterImage) filter).getImageUrl();
        // A bundle with no bitmap under KEY_IMAGE is reported as ERROR_BAD_RESPONSE, and the
        // listener gets no image.
        if (image == null) {
            postError(CatalogDataV1.Error.ERROR_BAD_RESPONSE);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCatalogDataImageReceived(url, image);
                }
            }
        });
    }

    @Override
    void deliver(JSONArray items) {
    }
}
