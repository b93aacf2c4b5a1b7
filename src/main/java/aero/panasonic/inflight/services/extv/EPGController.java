/*
 * Connects the program guide API to two bound services: the IFE data service, which answers
 * channel, program, category, search and image requests, and the IFE service, which signals guide
 * updates. Requests go out through sendRequest; until the data service binds they wait in
 * pendingRequests, and once sent they wait in requestsById under the id the service returned,
 * until DataCallback takes them back on an answer or error. The monitor of requestsById guards
 * dataApi, the pending list and the map together. Update signals are posted to the looper of the
 * constructing thread.
 */
package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The program guide's side of the IFE data service: it binds the service under "extv", sends
 * each request with its filter (queued until the service is bound) and hands each answer or
 * error to its request. A data-update listener also follows the IFE event service's program
 * guide updates.
 */
class EPGController {
    private static final String TAG = EPGController.class.getSimpleName();

    /**
     * Set by setDataUpdateListener; UpdateCallback checks it on a binder thread, and
     * DataUpdateNotifier reads it again when its task runs.
     */
    ProgramGuideV1.DataUpdateListener dataUpdateListener;

    private final Context context;
    /**
     * Looper of the constructing thread, or the main looper when that thread has none; update
     * notices run here.
     */
    private final Handler clientHandler;
    /**
     * Passed with registerEPG, registerEPGUpdateEvent and every sendEPGRequest.
     */
    private final int clientId;
    private final DataServiceConnection dataConnection = new DataServiceConnection();
    private final IfeServiceConnection ifeConnection = new IfeServiceConnection();
    /**
     * Requests made before dataApi is set; DataServiceConnection sends them once registration
     * succeeds.
     */
    private final List<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();
    /**
     * Requests in flight, keyed by the id sendEPGRequest returned; its monitor is also the lock
     * for dataApi and pendingRequests.
     */
    private final Map<String, RequestBase> requestsById = new HashMap<String, RequestBase>();
    /**
     * Null until registerEPG succeeds and again after a disconnect; while it is null, requests are
     * queued instead of sent.
     */
    private IDataApi dataApi;
    /**
     * True once bindToIfeService has succeeded, so later listener changes do not bind again.
     */
    private boolean ifeBound;

    EPGController(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        clientHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        clientId = hashCode();
        // Binding only starts here; dataApi is set later in onServiceConnected, so requests made
        // right after construction are queued.
        new ServiceUtil(context).bindToIfeDataService("extv", dataConnection);
    }

    void setDataUpdateListener(ProgramGuideV1.DataUpdateListener listener) {
        dataUpdateListener = listener;
        // A failed bind leaves ifeBound false, so the next call tries again.
        if (!ifeBound) {
            ifeBound = new ServiceUtil(context).bindToIfeService(ifeConnection, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);
        }
    }

    void getChannels(ProgramGuideV1.ChannelListener listener) {
        // Channels take no filter; send(null) substitutes an empty EPGFilterParcelable.
        new ChannelsRequest(this, listener).send(null);
    }

    void getPrograms(ProgramFilter filter, ProgramGuideV1.ProgramListener listener) {
        new ProgramsRequest(this, listener).send(filter);
    }

    void getProgramsPlayingNow(ProgramGuideV1.ProgramListener listener) {
        // Uses the moment of the call.
        getProgramsPlayingOnDate(new Date(), listener);
    }

    /** The programs whose airing holds the date: a time window that starts and ends there. */
    void getProgramsPlayingOnDate(Date date, ProgramGuideV1.ProgramListener listener) {
        ProgramFilter filter = new ProgramFilter();
        // Start and end are the same instant, e.g. 12:00 to 12:00, so the window is a single
        // point; which programs air across it is left to the data service.
        filter.setRangeStartTime(date);
        filter.setRangeEndTime(date);
        getPrograms(filter, listener);
    }

    void getCategories(ProgramGuideV1.CategoryListener listener) {
        new CategoriesRequest(this, listener).send(null);
    }

    void searchProgramsByFields(SearchFilter filter, ProgramGuideV1.SearchListener listener) {
        // A search is sent as a programs request, and SearchResults flattens its per-channel
        // answer into one list.
        new ProgramsRequest(this, new SearchResults(listener)).send(filter);
    }

    void searchPrograms(SearchFilter filter, ProgramGuideV1.SearchListener listener) {
        searchProgramsByFields(filter, listener);
    }

    /** One request for all the images; each image is asked on its own and answers on its own. */
    void getImages(List<Images> images, ProgramGuideV1.ImageListener listener) {
        // One ImageRequest is sent once per image, so it gets one entry in requestsById per id and
        // is answered once per image; an empty list sends nothing.
        ImageRequest request = new ImageRequest(this, listener);
        for (Images image : images) {
            request.send(new ImageFilter(image));
        }
    }

    void sendRequest(RequestBase request, EPGFilterParcelable filter) {
        synchronized (requestsById) {
            // Checked under the same lock onServiceConnected uses, so a request lands either in
            // the pending copy or is sent with the new dataApi, never lost in between.
            if (dataApi == null) {
                pendingRequests.add(new PendingRequest(request, filter));
                return;
            }
            try {
                // Sending and storing the returned id under one lock means a DataCallback on
                // another binder thread waits in takeRequest until the put is done and then finds
                // the request.
                requestsById.put(dataApi.sendEPGRequest(request.getRequestType().name(), filter, clientId), request);
            } catch (RemoteException e) {
                Log.e(TAG, "sendEPGRequest: " + e);
                // A failed call is reported with ERROR_SERVICE_NOT_FOUND's code; handleError maps
                // it back and posts it on the request's own looper.
                request.handleError(ProgramGuideV1.Error.ERROR_SERVICE_NOT_FOUND.getErrorCode());
            }
        }
    }

    private RequestBase takeRequest(String requestId) {
        synchronized (requestsById) {
            // Removing instead of reading means each request is answered at most once; a repeated
            // or unknown id finds null.
            return requestsById.remove(requestId);
        }
    }

    /** The program guide's error code for a data service error. */
    static int errorCodeOf(int dataErrorId) {
        // Only three data errors have their own counterpart; any other id, e.g.
        // DATA_ERROR_TIMEOUT, becomes UNKNOWN_ERROR's code.
        DataError error = DataError.getDataErrorById(dataErrorId);
        ProgramGuideV1.Error epgError = error == DataError.DATA_ERROR_SERVICE_NOT_FOUND ? ProgramGuideV1.Error.ERROR_SERVICE_NOT_FOUND
                : error == DataError.DATA_ERROR_REQUIRED_FIELD_MISSING ? ProgramGuideV1.Error.ERROR_REQUIRED_FIELD_MISSING
                : error == DataError.DATA_ERROR_SERVER_ERROR ? ProgramGuideV1.Error.ERROR_SERVER_ERROR : ProgramGuideV1.Error.UNKNOWN_ERROR;
        return epgError.getErrorCode();
    }

    /**
     * A request and its parcelled filter, held until the data service binds.
     */
    static final class PendingRequest {
        final RequestBase request;
        final EPGFilterParcelable filter;

        PendingRequest(RequestBase request, EPGFilterParcelable filter) {
            this.request = request;
            this.filter = filter;
        }
    }

    /** Hands a search the programs of every channel in one list. */
    static final class SearchResults implements ProgramGuideV1.ProgramListener {
        private final ProgramGuideV1.SearchListener listener;

        SearchResults(ProgramGuideV1.SearchListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgramsReceived(List<ChannelPrograms> programs) {
            // E.g. two channels with 3 and 2 programs give one list of 5, in channel order.
            List<Program> found = new ArrayList<Program>();
            for (ChannelPrograms channelPrograms : programs) {
                found.addAll(channelPrograms.getPrograms());
            }
            listener.onSearchResultsReceived(found);
        }

        @Override
        public void onError(ProgramGuideV1.Error error) {
            listener.onError(error);
        }
    }

    /**
     * Runs on binder threads; each callback first takes its request out of requestsById and does
     * nothing for ids no longer held.
     */
    final class DataCallback extends IEPGCallback.Stub {
        @Override
        public void onEPGSuccess(String requestId, Bundle response) {
            RequestBase request = takeRequest(requestId);
            if (request != null) {
                request.onEPGDataReceived(response);
            }
        }

        @Override
        public void onEPGError(String requestId, int errorId) {
            RequestBase request = takeRequest(requestId);
            if (request != null) {
                // The data service's error id becomes a program guide code here, which the
                // request's handleError turns back into an Error.
                request.handleError(errorCodeOf(errorId));
            }
        }
    }

    final class DataServiceConnection implements ServiceConnection {
        private final DataCallback callback = new DataCallback();

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IDataApi api = IDataApi.Stub.asInterface(service);
            List<PendingRequest> pending;
            synchronized (requestsById) {
                try {
                    // Registering before dataApi is set means no request goes out before the
                    // answer callback is in place; if registration fails, dataApi stays null and
                    // requests keep queuing.
                    api.registerEPG(callback, clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerEPG: " + e);
                    return;
                }
                dataApi = api;
                // Copied and cleared under the lock, then sent outside it; each sendRequest takes
                // the lock again and, with dataApi now set, sends them in the order they were
                // made.
                pending = new ArrayList<PendingRequest>(pendingRequests);
                pendingRequests.clear();
            }
            for (PendingRequest request : pending) {
                sendRequest(request.request, request.filter);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (requestsById) {
                // Later requests queue again until the next connection; requests already in
                // requestsById stay there.
                dataApi = null;
            }
        }
    }

    /**
     * Called by the IFE service on a binder thread; it only posts, so the listener runs on
     * clientHandler's thread.
     */
    final class UpdateCallback extends IEPGUpdateCallback.Stub {
        @Override
        public void onEPGDataUpdate() {
            // Checked when the update arrives, so no task is posted while no listener is set.
            if (dataUpdateListener != null) {
                clientHandler.post(new DataUpdateNotifier(EPGController.this));
            }
        }
    }

    private static final class DataUpdateNotifier implements Runnable {

        private EPGController controller;

        /**
         * Keeps the controller itself, not its listener, so the listener is read only when run.
         */
        DataUpdateNotifier(EPGController controller) {
            this.controller =controller;
        }
        @Override
        public final void run() {
            // Calls whichever listener the controller holds when this runs, which may have changed
            // since the task was created.
            controller.dataUpdateListener.onDataUpdate();
        }
    }

    final class IfeServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Uses the same clientId as the data service registration, with a new
                // UpdateCallback on each connection.
                IIfeServiceApi.Stub.asInterface(service).registerEPGUpdateEvent(clientId, new UpdateCallback());
            } catch (RemoteException e) {
                Log.e(TAG, "registerEPGUpdateEvent: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
