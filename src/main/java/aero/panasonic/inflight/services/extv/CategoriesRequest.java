/*
 * Fetches the category list for a program-guide request and hands it to a category listener. The
 * response arrives as a Bundle whose "data_response" string is parsed as JSON. An "error" object
 * with a "code" is passed to handleError. Otherwise each string in the data's categories array
 * becomes a Category appended to a list kept for the request's whole life. post() then runs the
 * listener on that list through the base class's post(Runnable), and onStop drops the listener.
 */
package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoriesRequest extends RequestBase {
    private static final String TAG = CategoriesRequest.class.getSimpleName();
    private ProgramGuideV1.CategoryListener categoryListener;
    /**
     * Grows with each parsed response and is not cleared here, so a second response appends to the
     * entries of the first.
     */
    private List<Category> categories;
    /**
     * Lower-cased by the root locale's rules, so this is "categories" whatever the device's locale.
     */
    private static final String CATEGORIES_KEY = "CATEGORIES".toLowerCase(Locale.ROOT);

    public CategoriesRequest(EPGController epgController, ProgramGuideV1.CategoryListener listener) {
        super(epgController, RequestType.REQUEST_EPG_GET_CATEGORIES, listener);
        categoryListener = listener;
        categories = new ArrayList<Category>();
    }

    @Override
    protected void onEPGDataReceived(Bundle bundle) {
        String response = null;
        // A bundle without the key, or with a null string under it, is ignored and the listener is
        // not called.
        if (bundle.containsKey("data_response")) {
            response = bundle.getString("data_response");
            if (response != null) {
                parsingJson(response);
            }
        }
    }

    @Override
    protected void parsingJson(String jsonString) {
        try {
            JSONObject jobj = new JSONObject(jsonString);
            if (jobj.has("error")) {
                JSONObject jobjErrorObj = jobj.getJSONObject("error");
                if (jobjErrorObj != null && jobjErrorObj.has("code")) {
                    int errorCode = jobjErrorObj.getInt("code");
                    handleError(errorCode);
                }

            } else if (jobj.has("data")) {
                JSONObject dataObj = jobj.getJSONObject("data");
                parseCategories(dataObj);
            }
            // Runs after the error branch as well, so the listener still receives the list, which
            // is empty unless an earlier response filled it. A string that is not a JSON object
            // throws before this point, and then nothing is posted.
            post();

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + jsonString);
        }
    }

    private void parseCategories(final JSONObject jObjData) {
        if (jObjData != null && jObjData.has(CATEGORIES_KEY)) {
            try {
                JSONArray categoriesArray = jObjData.getJSONArray(CATEGORIES_KEY);
                // A failing element stops the loop, and categories added before it stay in the
                // list.
                for (int i = 0; i < categoriesArray.length(); i++) {
                    Category category = new Category(categoriesArray.getString(i));
                    categories.add(category);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "parsing json error, which is not with a legal json object format");
                Log.e(TAG, "json string: " + jObjData.toString());
            }
        }
    }

    @Override
    protected void post() {
        post(new Runnable() {
            @Override
            public void run() {
                categoryListener.onCategoriesReceived(categories);
            }
        });
    }

    @Override
    public void post(Runnable runnable) {
        super.post(runnable);
    }

    @Override
    protected void onStop() {
        categoryListener = null;
    }
}
