package aero.panasonic.inflight.services.metadata.v2;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.common.v2.PagingOption;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The aircraft's media metadata: its categories and media items for a seat class, and search by
 * text. Start it with initService; each request method returns the request, which asks once
 * executeAsync runs.
 */
public class Metadata {
    static final String SDK_VERSION = "03.97.00.1";

    public enum Error {
        ERROR_SERVICE_NOT_FOUND,
        ERROR_CONNECTION,
        ERROR_SERVER_ERROR,
        ERROR_BAD_REQUEST,
        ERROR_BAD_RESPONSE,
        ERROR_UNKNOWN;

        static Error fromDataError(int dataErrorId) {
            switch (DataError.getDataErrorById(dataErrorId)) {
                case DATA_ERROR_SERVICE_NOT_FOUND:
                    return ERROR_SERVICE_NOT_FOUND;
                case DATA_ERROR_NETWORK_ERROR:
                case DATA_ERROR_TIMEOUT:
                case DATA_ERROR_NO_CONNECTION_ERROR:
                    return ERROR_CONNECTION;
                case DATA_ERROR_SERVER_ERROR:
                    return ERROR_SERVER_ERROR;
                case DATA_ERROR_REQUIRED_FIELD_MISSING:
                    return ERROR_BAD_REQUEST;
                default:
                    return ERROR_UNKNOWN;
            }
        }
    }

    public interface OnMediaItemListReceivedListener {
        void onMetadataError(Error error);

        void onMediaItemListReceived(List<MediaItem> mediaItems, Request<?, ?> request);
    }

    public interface OnCategoryListReceivedListener {
        void onMetadataError(Error error);

        void onCategoryListReceived(List<Category> categories, Request<?, ?> request);
    }

    private final MetadataController controller;

    Metadata(Context context, boolean groundMode) {
        controller = new MetadataController(context, groundMode);
    }

    /**
     * Starts the service; the callback gets the Metadata, or hears why it can't start.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.METADATA_V2_SERVICE.getServiceName();
        InFlight factory = inFlight == null ? new InFlight() : inFlight;
        if (factory.checkCompatibility(context, serviceName, SDK_VERSION, callback) && callback != null) {
            callback.onInitServiceComplete(new Metadata(context.getApplicationContext(), false), serviceName);
        }
    }

    /**
     * The media items whose title holds the text (or is it, with exactMatch), in the language
     * given or in any language for null, of the given media types (all for null), a page of them
     * when a paging option is given.
     */
    public Request<OnMediaItemListReceivedListener, List<MediaItem>> searchMediaByText(String text, String seatClass,
            List<String> mediaTypes, String language, boolean exactMatch, PagingOption pagingOption,
            OnMediaItemListReceivedListener listener) {
        Map<String, String> parameters = parameters(seatClass);
        parameters.put("text", text);
        parameters.put("lang", language);
        parameters.put("exact", String.valueOf(exactMatch));
        parameters.put("media_types", mediaTypes == null ? null : TextUtils.join(",", mediaTypes));
        if (pagingOption != null) {
            parameters.put("offset", String.valueOf(pagingOption.getStartOffset()));
            parameters.put("limit", String.valueOf(pagingOption.getPageSize()));
        }
        return new MediaItemListRequest(controller, RequestType.REQUEST_METADATA_SEARCH, parameters, listener);
    }

    public Request<OnCategoryListReceivedListener, List<Category>> requestCategories(String seatClass,
            OnCategoryListReceivedListener listener) {
        return new CategoryListRequest(controller, parameters(seatClass), listener);
    }

    public Request<OnMediaItemListReceivedListener, List<MediaItem>> requestMediaItems(String seatClass,
            OnMediaItemListReceivedListener listener) {
        return new MediaItemListRequest(controller, RequestType.REQUEST_METADATA_MEDIA_ITEMS, parameters(seatClass), listener);
    }

    /**
     * The parameters that every request of this service sends.
     */
    Map<String, String> parameters(String seatClass) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("seat_class", seatClass);
        return parameters;
    }
}
