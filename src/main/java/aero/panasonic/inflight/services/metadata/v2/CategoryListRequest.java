/*
 * Turns the answer to a REQUEST_METADATA_CATEGORIES request into one Category per entry and hands
 * the list, or an error, to the listener. Request calls parse and these callbacks on its handler's
 * thread.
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
 * Asks for categories; the answer lists them under "categories".
 */
class CategoryListRequest extends Request<Metadata.OnCategoryListReceivedListener, List<Category>> {
    CategoryListRequest(MetadataController controller, Map<String, String> parameters,
                        Metadata.OnCategoryListReceivedListener listener) {
        super(controller, RequestType.REQUEST_METADATA_CATEGORIES, parameters, listener);
    }

    @Override
    List<Category> parse(JSONObject json) throws JSONException {
        // If "categories" is missing or not an array, or an entry is not an object, this throws
        // JSONException, which Request reports as ERROR_BAD_RESPONSE.
        JSONArray categories = json.getJSONArray("categories");
        List<Category> list = new ArrayList<Category>();
        for (int i = 0; i < categories.length(); i++) {
            list.add(new Category(categories.getJSONObject(i)));
        }
        return list;
    }

    @Override
    void onResult(List<Category> result) {
        // The listener also gets this request, so it can tell which of its requests answered.
        listener.onCategoryListReceived(result, this);
    }

    @Override
    void onMetadataError(Metadata.Error error) {
        listener.onMetadataError(error);
    }
}
