/*
 * Shared base for news requests. It holds the listener, the delivery Handler, the request type and
 * id, and a weak link to the NewsController that carries requests out. executeAsync fixes the
 * delivery thread on first use and then hands the request to the controller, while cancel asks the
 * same controller to drop it. Subclasses supply toParcelable for the outgoing form and
 * handleResponse for the reply, and toNewsError with the two notifier runnables turns service
 * failures into NewsV1.Error callbacks.
 */
package aero.panasonic.inflight.services.news;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

abstract class RequestBase<ListenerType extends NewsV1.Listener> {
    ListenerType listener;
    Handler mHandler;
    RequestType mRequestType;
    String mRequestId;
    /**
     * Weak so a pending request does not keep its controller alive; once the controller is
     * collected, executeAsync and cancel silently do nothing.
     */
    private WeakReference<NewsController> controllerRef;

    abstract void handleResponse(Bundle bundle);

    protected abstract LtnRequestParcelable toParcelable();

    RequestBase(NewsController newsController, RequestType reqType, ListenerType listener) {
        this.controllerRef = new WeakReference<>(newsController);
        this.mRequestType = reqType;
        this.listener = listener;
    }

    public void executeAsync() {
        // The Handler is kept from the first call, so executing the same request again still
        // delivers on the original thread.
        if (this.mHandler == null) {
            // Deliver results on the calling thread's looper, or the main looper if it has none
            this.mHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        }
        NewsController controller = this.controllerRef.get();
        if (controller != null) {
            controller.executeRequest(this);
        }
    }

    public void cancel() {
        NewsController controller = this.controllerRef.get();
        if (controller != null) {
            controller.cancelRequest(this);
        }
    }

    /**
     * Maps a numeric service error code to the public error set. For example, DATA_ERROR_TIMEOUT
     * becomes LIVE_TEXT_NEWS_ERROR_CONNECTION_ERROR, and any code not listed falls through to
     * LIVE_TEXT_NEWS_ERROR_UNKNOWN.
     */
    static NewsV1.Error toNewsError(int errorId) {
        switch (DataError.getDataErrorById(errorId)) {
            case DATA_ERROR_SERVICE_NOT_FOUND:
                return NewsV1.Error.LIVE_TEXT_NEWS_ERROR_SERVICE_NOT_FOUND;
            case DATA_ERROR_NO_CONNECTION_ERROR:
            case DATA_ERROR_TIMEOUT:
            case DATA_ERROR_NETWORK_ERROR:
                return NewsV1.Error.LIVE_TEXT_NEWS_ERROR_CONNECTION_ERROR;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                return NewsV1.Error.LIVE_TEXT_NEWS_ERROR_BAD_REQUEST;
            case DATA_ERROR_MISSING_INVALID_TOKEN:
                return NewsV1.Error.LIVE_TEXT_NEWS_ERROR_INTERNAL_ERROR;
            default:
                return NewsV1.Error.LIVE_TEXT_NEWS_ERROR_UNKNOWN;
        }
    }

    /**
     * Runnable that reports a failed reply bundle. When it runs, it reads KEY_ERROR_CODE, where a
     * missing key reads as 0, converts it with toNewsError and notifies the listener if one is
     * still set.
     */
    static final class ResponseErrorNotifier implements Runnable {
        private RequestBase request;
        private Bundle responseBundle;

        ResponseErrorNotifier(RequestBase requestBase, Bundle bundle) {
            this.request = requestBase;
            this.responseBundle = bundle;
        }

        @Override
        public final void run() {
            if (this.request.listener != null) {
                this.request.listener.onLiveTextNewsError(RequestBase.toNewsError(this.responseBundle.getInt("KEY_ERROR_CODE")));
            }
        }
    }

    /**
     * Runnable for errors already expressed as a NewsV1.Error; the listener is checked only when
     * it runs, not when the runnable is created.
     */
    static final class NewsErrorNotifier implements Runnable {
        private RequestBase request;
        private NewsV1.Error error;

        NewsErrorNotifier(RequestBase requestBase, NewsV1.Error error) {
            this.request = requestBase;
            this.error = error;
        }

        @Override
        public final void run() {
            if (this.request.listener != null) {
                this.request.listener.onLiveTextNewsError(this.error);
            }
        }
    }
}
