package aero.panasonic.inflight.services.data.fs.volley;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Hears the JSON object that the air server answered, or the id of the DataError that kept it
 * from answering.
 */
public interface JsonRequestListener {
    void onDataReceived(Bundle metadata, JSONObject response);

    void onError(int errorId);
}
