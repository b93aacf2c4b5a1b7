package aero.panasonic.inflight.services.map;

import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapCallback;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The air server's answers for the flight map: the stream's address (joined), a frame (its
 * resolutions taken, then its image asked in the current one) or an image (handed to the client).
 * A frame without images or a resolution without its url is a missing required field; a failed
 * request a server error.
 */
final class FlightMapController$ImageReceiver$1 extends IFlightMapCallback.Stub {
    FlightMapController.ImageReceiver receiver;

    FlightMapController$ImageReceiver$1(FlightMapController.ImageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFlightMapSuccess(String requestId, Bundle response) {
        FlightMapController controller = receiver.controller;
        try {
            JSONObject json = new JSONObject(response.getString("data_response"));
            Bitmap image = response.getParcelable("KEY_IMAGE");
            if (requestId.equals(controller.streamRequestId)) {
                controller.joinStream(json.getString("address"), json.getInt("port"));
            } else if (image != null) {
                controller.flightMapImage = image;
                controller.imageReady = true;
                controller.post(new FlightMapController$ImageReceiver$1$5(this));
            } else {
                JSONArray images = json.optJSONArray("images");
                if (images == null) {
                    controller.post(new FlightMapController$ImageReceiver$1$4(this));
                    return;
                }
                ArrayList<BroadcastMapV1.FlightMapImageResolution> resolutions = new ArrayList<BroadcastMapV1.FlightMapImageResolution>();
                for (int i = 0; i < images.length(); i++) {
                    resolutions.add(BroadcastMapV1.generateFlightMapImageResolution(images.getJSONObject(i)));
                }
                BroadcastMapV1.FlightMapImageResolution current = controller.takeResolutions(resolutions);
                if (current == null || current.getUrl().isEmpty()) {
                    controller.post(new FlightMapController$ImageReceiver$1$4(this));
                } else {
                    controller.send(current.getUrl());
                }
            }
        } catch (JSONException e) {
            controller.post(new ServerError(receiver));
        }
    }

    @Override
    public void onFlightMapError(String requestId, int errorId) {
        receiver.controller.post(new ServerError(receiver));
    }

    /** Tells the client of a server error. */
    static final class ServerError implements Runnable {
        private final FlightMapController.ImageReceiver receiver;

        ServerError(FlightMapController.ImageReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void run() {
            if (receiver.controller.errorListener != null) {
                receiver.controller.errorListener.onFlightMapError(BroadcastMapV1.Error.ERROR_SERVER_ERROR);
            }
        }
    }
}
