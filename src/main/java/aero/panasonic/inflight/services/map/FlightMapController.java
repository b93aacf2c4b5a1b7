package aero.panasonic.inflight.services.map;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The flight map's side of the aircraft: enabling updates asks the air server (through the IFE
 * data service, bound under "map") for the map stream's address and joins it with ImageStream.
 * Each map frame the stream announces is fetched with its available resolutions, then its image
 * in the current resolution (the first one until the client chooses). When no frame has come for
 * STOPPED_AFTER_MS the client hears that receiving stopped. Listeners are called on the looper of
 * the thread that made the controller (or the main looper).
 *
 * Its nested classes are named: the anonymous class names of this class (FlightMapController$1,
 * $5 and ImageReceiver's $1) are taken by the classes beside it.
 */
class FlightMapController {
    static String TAG = FlightMapController.class.getSimpleName();
    static final long STOPPED_AFTER_MS = 3000;

    BroadcastMapV1.FlightMapImageStoppedReceivingImageListener stoppedListener;
    BroadcastMapV1.FlightMapImageAvailableResolutionChangedListener resolutionListener;
    ArrayList<BroadcastMapV1.FlightMapImageResolution> availableResolutions = new ArrayList<BroadcastMapV1.FlightMapImageResolution>();
    /** The image-ready listener, which also hears the errors. */
    BroadcastMapV1.FlightMapImageReadyListener errorListener;
    boolean imageReady;
    Bitmap flightMapImage;

    private final Context context;
    private final Handler clientHandler;
    private final int clientId;
    private final ImageReceiver imageReceiver = new ImageReceiver(this);
    private final FlightMapController$1 stoppedNotice = new FlightMapController$1(this);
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
        errorListener = listener;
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
            post(new FlightMapController$5(this));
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
    }

    final class DataServiceConnection implements ServiceConnection {
        private final FlightMapController$ImageReceiver$1 callback = new FlightMapController$ImageReceiver$1(imageReceiver);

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
