package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A program guide request. The controller sends it with its filter and hands it the answer
 * (onEPGDataReceived, on the data service's thread); the request parses it and posts its result
 * or error to the listener on the looper of the thread that made it (or the main looper).
 */
abstract class RequestBase {
    static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    static final String CHANNELS = "channels";
    static final String LANG = "lang";
    static final String MEDIA_URI = "media_uri";
    static final String STATUS = "status";
    static final String DESCRIPTION = "description";
    static final String CALL_SIGN = "call_sign";
    static final String TITLE = "title";
    static final String CHANNEL_OVERHEAD_AUDIO_STREAM = "channel_overhead_audio_stream";
    static final String SOUNDTRACKS = "soundtracks";
    static final String IMAGES = "images";
    static final String TYPE = "type";
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    static final String URL = "url";
    static final String SOUNDTRACK_NAME = "name";
    static final String SOUNDTRACK_TITLE = "title";
    static final String ADDRESS = "address";
    static final String PORT = "port";
    static final String PROGRAMS = "programs";
    static final String DURATION = "duration";
    static final String SUBCATEGORY = "subcategory";
    static final String CATEGORY = "category";
    static final String AIRING_TIME = "airing_time";

    private final EPGController controller;
    private final RequestType requestType;
    private final ProgramGuideV1.Listener listener;
    private final Handler handler;

    RequestBase(EPGController controller, RequestType requestType, ProgramGuideV1.Listener listener) {
        this.controller = controller;
        this.requestType = requestType;
        this.listener = listener;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    RequestType getRequestType() {
        return requestType;
    }

    /** Sends the request with the filter's parcelable. */
    void send(FilterBase filter) {
        EPGFilterParcelable parcelable = filter == null ? new EPGFilterParcelable("", "", 0, 0, "", "", "") : filter.toParcelable();
        controller.sendRequest(this, parcelable);
    }

    protected void onEPGDataReceived(Bundle bundle) {
        if (bundle.containsKey("data_response")) {
            parsingJson(bundle.getString("data_response"));
        }
    }

    protected void parsingJson(String json) {
    }

    protected void post() {
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void onStop() {
    }

    /** The error of the program guide whose code the server or the data service gave. */
    static ProgramGuideV1.Error getErrorByCode(int code) {
        for (ProgramGuideV1.Error error : ProgramGuideV1.Error.values()) {
            if (error.getErrorCode() == code) {
                return error;
            }
        }
        return ProgramGuideV1.Error.UNKNOWN_ERROR;
    }

    /** Reports the error with that code to the listener. */
    void handleError(int code) {
        final ProgramGuideV1.Error error = getErrorByCode(code);
        handler.post(new ErrorRunnable(listener, error));
    }

    static Date getDateFromISO(String iso) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(ISO_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(iso);
    }

    /** Hands an error to the listener. */
    static final class ErrorRunnable implements Runnable {
        private final ProgramGuideV1.Listener listener;
        private final ProgramGuideV1.Error error;

        ErrorRunnable(ProgramGuideV1.Listener listener, ProgramGuideV1.Error error) {
            this.listener = listener;
            this.error = error;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
