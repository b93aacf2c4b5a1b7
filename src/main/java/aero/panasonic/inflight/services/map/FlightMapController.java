package aero.panasonic.inflight.services.map;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flight map's side of the aircraft: enabling updates asks the air server (through the IFE
 * data service, bound under "map") for the map stream's address and joins it with ImageStream.
 * Each map frame the stream announces is fetched with its available resolutions, then its image
 * in the current resolution (the first one until the client chooses). When no frame has come for
 * STOPPED_AFTER_MS the client hears that receiving stopped. Listeners are called on the looper of
 * the thread that made the controller (or the main looper).
 */
class FlightMapController {
    static String TAG = FlightMapController.class.getSimpleName();
    static final long STOPPED_AFTER_MS = 3000;

    BroadcastMapV1.FlightMapImageStoppedReceivingImageListener stoppedListener;
    BroadcastMapV1.FlightMapImageAvailableResolutionChangedListener resolutionListener;
    ArrayList<BroadcastMapV1.FlightMapImageResolution> availableResolutions = new ArrayList<BroadcastMapV1.FlightMapImageResolution>();
    /** The image-ready listener, which also hears the errors. */
    BroadcastMapV1.FlightMapImageReadyListener imageReadyListener;
    boolean imageReady;
    Bitmap flightMapImage;

    private final Context context;
    private final Handler clientHandler;
    private final int clientId;
    private final ImageReceiver imageReceiver = new ImageReceiver(this);
    private final StoppedReceivingNotifier stoppedNotice = new StoppedReceivingNotifier(this);
    private final DataServiceConnection dataConnection = new DataServiceConnection();
    private final List<String> pendingPaths = new ArrayList<String>();
    private IDataApi dataApi;
    private BroadcastMapV1.FlightMapImageResolution currentResolution;
    private boolean updatesEnabled;
    String streamRequestId;

    FlightMapController(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        clientHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        clientId = hashCode();
        new ServiceUtil(context).bindToIfeDataService("map", dataConnection);
    }

    ArrayList<BroadcastMapV1.FlightMapImageResolution> getFlightMapImageAvailableResolutions() {
        return availableResolutions;
    }

    /** Chooses one of the available resolutions (by its size); false for any other. */
    boolean setFlightMapImageCurrentResolution(BroadcastMapV1.FlightMapImageResolution resolution) {
        BroadcastMapV1.FlightMapImageResolution available = resolution == null ? null : sameSize(resolution, availableResolutions);
        if (available != null) {
            currentResolution = available;
        }
        return available != null;
    }

    BroadcastMapV1.FlightMapImageResolution getFlightMapImageCurrentResolution() {
        return currentResolution;
    }

    void setFlightMapImageUpdatesRcvEnabled(boolean enabled) {
        if (enabled == updatesEnabled) {
            return;
        }
        updatesEnabled = enabled;
        ImageStream stream = ImageStream.getInstance();
        if (enabled) {
            stream.setImageListener(imageReceiver);
            streamRequestId = null;
            send("/map/v1/stream");
        } else {
            stream.enableStream(false, "", 0);
            clientHandler.removeCallbacks(stoppedNotice);
        }
    }

    Bitmap getFlightMapImage() {
        return flightMapImage;
    }

    void setFlightMapImageReadyListener(BroadcastMapV1.FlightMapImageReadyListener listener) {
        imageReadyListener = listener;
    }

    void setFlightMapImageAvailableResolutionChangedListener(BroadcastMapV1.FlightMapImageAvailableResolutionChangedListener listener) {
        resolutionListener = listener;
    }

    void setFlightMapImageStoppedReceivingImageListener(BroadcastMapV1.FlightMapImageStoppedReceivingImageListener listener) {
        stoppedListener = listener;
    }

    void onStop() {
        setFlightMapImageUpdatesRcvEnabled(false);
        synchronized (pendingPaths) {
            try {
                if (dataApi != null) {
                    dataApi.unregisterFlightMap(clientId);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterFlightMap: " + e);
            }
            dataApi = null;
        }
        context.unbindService(dataConnection);
    }

    /** Asks the air server for the path; the answer reaches ImageReceiver's callback. */
    String send(String path) {
        synchronized (pendingPaths) {
            if (dataApi == null) {
                pendingPaths.add(path);
                return null;
            }
            try {
                String id = dataApi.sendFlightMapRequest(path, clientId);
                if (streamRequestId == null && "/map/v1/stream".equals(path)) {
                    streamRequestId = id;
                }
                return id;
            } catch (RemoteException e) {
                Log.e(TAG, "sendFlightMapRequest: " + e);
                return null;
            }
        }
    }

    void post(Runnable runnable) {
        clientHandler.post(runnable);
    }

    /** Joins the map stream at the address the air server gave. */
    void joinStream(String address, int port) {
        if (updatesEnabled) {
            ImageStream.getInstance().enableStream(true, address, port);
            expectFrame();
        }
    }

    /** (Re)starts the wait for the next frame, after which receiving counts as stopped. */
    void expectFrame() {
        clientHandler.removeCallbacks(stoppedNotice);
        if (updatesEnabled) {
            clientHandler.postDelayed(stoppedNotice, STOPPED_AFTER_MS);
        }
    }

    /**
     * Takes a frame's resolutions: the listener hears of them when their sizes changed; the
     * current resolution keeps its size, or becomes the first. Returns it, or null for none.
     */
    BroadcastMapV1.FlightMapImageResolution takeResolutions(ArrayList<BroadcastMapV1.FlightMapImageResolution> resolutions) {
        boolean changed = resolutions.size() != availableResolutions.size();
        for (int i = 0; !changed && i < resolutions.size(); i++) {
            changed = sameSize(resolutions.get(i), availableResolutions) == null;
        }
        availableResolutions = resolutions;
        if (changed) {
            post(new ResolutionChangeNotifier(this));
        }
        BroadcastMapV1.FlightMapImageResolution current = currentResolution == null ? null : sameSize(currentResolution, resolutions);
        currentResolution = current != null ? current : resolutions.isEmpty() ? null : resolutions.get(0);
        return currentResolution;
    }

    private static BroadcastMapV1.FlightMapImageResolution sameSize(BroadcastMapV1.FlightMapImageResolution resolution,
            List<BroadcastMapV1.FlightMapImageResolution> resolutions) {
        for (BroadcastMapV1.FlightMapImageResolution available : resolutions) {
            if (available.getWidth() == resolution.getWidth() && available.getHeight() == resolution.getHeight()) {
                return available;
            }
        }
        return null;
    }

    /** Hears the map stream's frames and, through its callback, the air server's answers. */
    static final class ImageReceiver implements ImageStream.ImageStreamListener {
        final FlightMapController controller;

        ImageReceiver(FlightMapController controller) {
            this.controller = controller;
        }

        @Override
        public void onImageReceived(String imageURL) {
            controller.expectFrame();
            controller.send(imageURL);
        }

        /**
         * The air server's answers for the flight map: the stream's address (joined), a frame (its
         * resolutions taken, then its image asked in the current one) or an image (handed to the client).
         * A frame without images or a resolution without its url is a missing required field; a failed
         * request a server error.
         */
        static final class FlightMapCallback extends IFlightMapCallback.Stub {
            FlightMapController.ImageReceiver receiver;

            FlightMapCallback(FlightMapController.ImageReceiver receiver) {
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
                        controller.post(new ImageReadyNotifier(this));
                    } else {
                        JSONArray images = json.optJSONArray("images");
                        if (images == null) {
                            controller.post(new RequiredFieldMissingNotifier(this));
                            return;
                        }
                        ArrayList<BroadcastMapV1.FlightMapImageResolution> resolutions = new ArrayList<BroadcastMapV1.FlightMapImageResolution>();
                        for (int i = 0; i < images.length(); i++) {
                            resolutions.add(BroadcastMapV1.generateFlightMapImageResolution(images.getJSONObject(i)));
                        }
                        BroadcastMapV1.FlightMapImageResolution current = controller.takeResolutions(resolutions);
                        if (current == null || current.getUrl().isEmpty()) {
                            controller.post(new RequiredFieldMissingNotifier(this));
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
                    if (receiver.controller.imageReadyListener != null) {
                        receiver.controller.imageReadyListener.onFlightMapError(BroadcastMapV1.Error.ERROR_SERVER_ERROR);
                    }
                }
            }

            /**
             * Runnable to notify client of required field missing
             */
            private static final class RequiredFieldMissingNotifier implements Runnable {
                private FlightMapCallback callback;

                RequiredFieldMissingNotifier(final FlightMapCallback callback) {
                    this.callback = callback;
                }

                @Override
                public final void run() {
                    // The listener is checked at run time. If it was cleared after posting, the missing-field
                    // error is dropped.
                    if (callback.receiver.controller.imageReadyListener != null) {
                        callback.receiver.controller.imageReadyListener.onFlightMapError(BroadcastMapV1.Error.ERROR_REQUIRED_FIELD_MISSING);
                    }
                }
            }

            /**
             * Runnable to notify client of the new bitmap
             */
            private static final class ImageReadyNotifier implements Runnable {
                private FlightMapCallback callback;

                ImageReadyNotifier(final FlightMapCallback callback) {
                    this.callback = callback;
                }

                @Override
                public final void run() {
                    // Fires only while imageReady is set. It passes flightMapImage as it stands at run time,
                    // through imageReadyListener, so that listener must also implement onFlightMapImageReady.
                    if (callback.receiver.controller.imageReady && callback.receiver.controller.imageReadyListener != null) {
                        callback.receiver.controller.imageReadyListener.onFlightMapImageReady(callback.receiver.controller.flightMapImage);
                    }
                }
            }
        }
    }

    /**
     * Runnable to notify the client that receiving images has stopped
     */
    private static final class StoppedReceivingNotifier implements Runnable {
        private FlightMapController controller;

        StoppedReceivingNotifier(final FlightMapController controller) {
            this.controller = controller;
        }

        @Override
        public final void run() {
            // The listener is read when the runnable runs, not when it was posted, so clearing it
            // beforehand suppresses the notification.
            if (controller.stoppedListener != null) {
                Log.v(FlightMapController.TAG, "notify client receiving image stopped");
                controller.stoppedListener.onFlightMapImageStoppedReceivingImageListener();
            }
        }
    }

    /**
     * Runnable to notify client of resolution change
     */
    private static final class ResolutionChangeNotifier implements Runnable {
        private FlightMapController controller;

        ResolutionChangeNotifier(final FlightMapController controller) {
            this.controller = controller;
        }

        @Override
        public final void run() {
            if (controller.resolutionListener != null) {
                // Hands over the controller's own availableResolutions list as it stands at run time,
                // not a copy made here.
                controller.resolutionListener.onFlightMapImageAvailableResolutionChanged(controller.availableResolutions);
            }
        }
    }

    final class DataServiceConnection implements ServiceConnection {
        private final ImageReceiver.FlightMapCallback callback = new ImageReceiver.FlightMapCallback(imageReceiver);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IDataApi api = IDataApi.Stub.asInterface(service);
            List<String> pending;
            synchronized (pendingPaths) {
                try {
                    api.registerFlightMap(callback, clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerFlightMap: " + e);
                    return;
                }
                dataApi = api;
                pending = new ArrayList<String>(pendingPaths);
                pendingPaths.clear();
            }
            for (String path : pending) {
                send(path);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (pendingPaths) {
                dataApi = null;
            }
        }
    }
}
