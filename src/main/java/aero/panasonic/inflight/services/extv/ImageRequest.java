/*
 * Collects bitmaps fetched for a program-guide image request and hands them to an image listener,
 * keyed by URL. Each response Bundle carries the Bitmap as a parcelable under "data_response" and
 * its URL under "KEY_URL". The bitmap goes into a map kept for the request's life, and the whole
 * map is posted after every arrival. A null bitmap is reported as a server error instead.
 */
package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ImageRequest extends RequestBase {
    private static final String TAG = ImageRequest.class.getSimpleName();
    private ProgramGuideV1.ImageListener imageListener;
    /**
     * Accumulates across responses, so each post shows every image received so far, and a repeated
     * URL replaces its earlier bitmap.
     */
    private Map<String, Bitmap> imagesByUrl;

    public ImageRequest(EPGController epgController, ProgramGuideV1.ImageListener listener) {
        super(epgController, RequestType.REQUEST_EPG_GET_IMAGES, listener);
        imageListener = listener;
        imagesByUrl = new HashMap<String, Bitmap>();
    }

    @Override
    protected void onEPGDataReceived(Bundle bundle) {
        Bitmap bitmap;
        String url;
        if (bundle.containsKey("data_response")) {
            bitmap = bundle.getParcelable("data_response");
            if (bitmap != null) {
                url = bundle.getString("KEY_URL");
                imagesByUrl.put(url, bitmap);
                post();
            } else {
                // No post follows this error, so the listener gets no map for this response.
                handleError(ProgramGuideV1.Error.ERROR_SERVER_ERROR.getErrorCode());
            }
        }
    }

    /**
     * An error code goes to handleError and then the current map is posted. A string that is not a
     * JSON object throws first, and then nothing is posted.
     */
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
                jobj.getJSONObject("data");
            }
            post();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + jsonString);
        }
    }

    @Override
    protected void post() {
        post(new Runnable() {
            @Override
            public void run() {
                imageListener.onImageReceived(imagesByUrl);
            }
        });
    }

    @Override
    public void post(Runnable runnable) {
        super.post(runnable);

    }

    @Override
    protected void onStop() {
        imageListener = null;
    }
}
