/*
 * Turns an answer that lists media items into one MediaItem per entry and hands the list, or an
 * error, to the listener. The caller chooses the request type, so this one class serves both the
 * plain item list and the text search.
 */
package aero.panasonic.inflight.services.metadata.v2;

import aero.panasonic.inflight.services.utils.RequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for media items; the answer lists them under "media_items".
 */
class MediaItemListRequest extends Request<Metadata.OnMediaItemListReceivedListener, List<MediaItem>> {
    MediaItemListRequest(MetadataController controller, RequestType requestType, Map<String, String> parameters,
                         Metadata.OnMediaItemListReceivedListener listener) {
        super(controller, requestType, parameters, listener);
    }

    @Override
    List<MediaItem> parse(JSONObject json) throws JSONException {
        // If "media_items" is missing or not an array, or an entry is not an object, this throws
        // JSONException, which Request reports as ERROR_BAD_RESPONSE.
        JSONArray items = json.getJSONArray("media_items");
        List<MediaItem> list = new ArrayList<MediaItem>();
        for (int i = 0; i < items.length(); i++) {
            list.add(new MediaItem(items.getJSONObject(i)));
        }
        return list;
    }

    @Override
    void onResult(List<MediaItem> result) {
        listener.onMediaItemListReceived(result, this);
    }

    @Override
    void onMetadataError(Metadata.Error error) {
        listener.onMetadataError(error);
    }
}
