package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Provides program guide APIs.
 */
public class ProgramGuideV1 {

    /**
     * Created once per instance. Every public request below is forwarded to it.
     */
    private final EPGController epgController;

    /**
     * Errors specific to the program guide.
     */
    public enum Error {

        /**
         * General server side error.
         */
    	ERROR_SERVER_ERROR(500),

        /**
         * Service not found.
         */
    	ERROR_SERVICE_NOT_FOUND(1000),

        /**
         * Required field missing.
         */
    	ERROR_REQUIRED_FIELD_MISSING(400),

        /**
         * Programs not found in the time window.
         */
    	ERROR_PROGRAMS_NOT_FOUND(404),

        /**
         * Incorrect request start or end time.
         */
    	ERROR_INCORECT_START_OR_END_TIME(501),

        /**
         * Channels or Programs are invalid.
         */
		ERROR_INVALID_PARAMETERS(1002),

        /**
         * Unknown reason.
         */
		UNKNOWN_ERROR(1001);
    	/**
    	 * The server-facing code returned by getErrorCode. It is separate from the ordinal that
    	 * getErrorId returns.
    	 */
    	private final int mErrorCode;
 
    	Error(int errorCode){
    		mErrorCode = errorCode;
		}

        /**
         * Get an error description.
         * @return Error message
         */
		public static String getErrorMessage(Error error){
			// Only the first three constants have their own text. Every other constant gets this
			// default message.
			String errorMessage="Error code not found.";
			switch (error) {
				case ERROR_SERVER_ERROR:
					errorMessage = "General server side error.";
					break;
				case ERROR_SERVICE_NOT_FOUND:
					errorMessage = "Service not found";
					break;
				case ERROR_REQUIRED_FIELD_MISSING:
					errorMessage = "ProgramGuide request was not successful due to missing required field.";
					break;
			}
			return errorMessage;
		}

        /**
         * Get error id.
         * @return Error id
         */
    	public final int getErrorId() {
    		// The id is the ordinal, so inserting or reordering constants changes every id after
    		// that point.
    		return ordinal();
    	}

        /**
         * Get the error code.
         * @return Error code
         */
    	public final int getErrorCode() {
    		return mErrorCode;
    	}

        /**
         * Get Program Guide error using the error id.
         * @return ProgramGuideError error
         */
    	public static Error getEPGErrorById(int errorId) {    
    		// Takes the ordinal id, not getErrorCode. Example: 3 gives ERROR_PROGRAMS_NOT_FOUND,
    		// but 404 throws ArrayIndexOutOfBoundsException, as does any negative or out-of-range
    		// value.
    		Error[]errors=values(); 
    		return errors[errorId];
    	}
    }

    private ProgramGuideV1(Context context) {
        // Keeps only the application context, so the controller does not hold on to a short-lived
        // Activity passed by the caller.
        epgController = new EPGController(context.getApplicationContext());
    }

    /**
     * Get the class object service.
     * @param context              Context from the app main thread
     * @param callback             Callback interface
     * @param inFlight             Main InFlight object. If null a new main object is created.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.EXTV_PROGRAM_GUIDE_V1_SERVICE.getServiceName();
        String serviceVersion = BuildConfig.VERSION;

        // A caller may pass no InFlight object. A fresh one is then created just for this check.
        if(inFlight == null){
        	inFlight = new InFlight();
        }

        // When the check fails, no instance is built and callback receives nothing from this method.
        boolean check = inFlight.checkCompatibility(context, serviceName, serviceVersion, callback);

        if(check){
	        ProgramGuideV1 programGuide = new ProgramGuideV1(context.getApplicationContext());
	        // With a null callback the new instance is created and then discarded, since there is
	        // no other way to reach it.
	        if(callback != null){
	            callback.onInitServiceComplete(programGuide, serviceName);
	        }
    	}else{
    		return;
    	}
    }

    @Override
    protected void finalize() throws Throwable {
        // Only logs after the superclass finalizer runs; no resources are released here.
        super.finalize();
        Log.v(ProgramGuideV1.class.getSimpleName(), "finalize()");
    }

    /**
     * Every listener below extends this one, so each request reports failures through onError.
     */
    public interface Listener {
        void onError(Error error);
    }

    /**
     * Invoked when the flight data has been changed. Consumers should invoke another request to get the updated data.
     */
    public interface DataUpdateListener extends Listener {
        /**
         * On the new data available.
         */
        void onDataUpdate();
    }

    /**
     * Set data update listener to notify the consumer when the new data is available.
     * Consumers must request again the data, once this callback is received.
     * @param listener DataUpdateListener
     */
    public void setDataUpdateListener(DataUpdateListener listener) {
        // The controller keeps the listener and calls onDataUpdate on it later. The caller must
        // then request the data again.
        epgController.setDataUpdateListener(listener);
    }

    /**
     * Returns list of available channels
     */
    public interface ChannelListener extends Listener {
        void onChannelsReceived(List<Channel> channels);
    }

    /**
     * Get list of channels.
     * @param listener ChannelListener
     */
    public void getChannels(ChannelListener listener) {
        epgController.getChannels(listener);
    }

    /**
     * Returns list of requested programs.
     */
    public interface ProgramListener extends Listener {
        void onProgramsReceived(List<ChannelPrograms> programs);
    }

    /**
     * Get list of programs according to the applied filter.
     * @param filter   ProgramFilter used for the application of the program fields as filters.
     * @param listener Callback of {@link ProgramListener#onProgramsReceived(List)}
     */
    public void getPrograms(ProgramFilter filter, ProgramListener listener) {
        epgController.getPrograms(filter, listener);
    }

    /**
     * Get list of all programs that are currently playing on all channels.
     * @param listener ProgramListener
     * @see ProgramGuideV1#getPrograms(ProgramFilter, ProgramGuideV1.ProgramListener)
     */
    public void getProgramsPlayingNow(ProgramListener listener) {
        // Example of a preset query; the same result can be built with getPrograms and a
        // ProgramFilter.
        epgController.getProgramsPlayingNow(listener);
    }
    
    /**
     * Get list of all programs that are playing at the supplied date/time on all channels.
     * @param date The date/time to look up.
     * @param listener ProgramListener
     * @see ProgramGuideV1#getPrograms(ProgramFilter, ProgramGuideV1.ProgramListener)
     */
    public void getProgramsPlayingOnDate(Date date, ProgramListener listener) {
        // The date is passed to the controller unchanged; this method does not check it for null.
        epgController.getProgramsPlayingOnDate(date, listener);
    }

    /**
     * Returns list of categories.
     */
    public interface CategoryListener extends Listener {
        void onCategoriesReceived(List<Category> category);
    }

    /**
     * Get list of categories.
     * @param listener CategoryListener
     */
    public void getCategories(CategoryListener listener) {
        epgController.getCategories(listener);
    }

    /**
     * Returns list of programs for the requested search.
     */
    public interface SearchListener extends Listener {
        void onSearchResultsReceived(List<Program> program);
    }

    /**
     * Search programs according to the specified filter.
     * @param filter SearchFilter
     * @param listener SearchListener
     */
    public void searchProgramsByFields(SearchFilter filter, SearchListener listener) {
        epgController.searchProgramsByFields(filter, listener);
    }

    /**
     * Search programs by text.
     * @param programKeyWords search text
     * @param listener SearchListener
     */
    public void searchProgramsByText(String programKeyWords, SearchListener listener) {
    	SearchFilter filter = new SearchFilter();
    	filter.setText(programKeyWords);
        epgController.searchPrograms(filter, listener);
    }


    /**
     * Returns images mapped according to their respective URLs.
     */
    public interface ImageListener extends Listener {
        void onImageReceived(Map<String,Bitmap> imageMap);
    }
    
    /**
     * Results arrive as one map from each image URL to its decoded bitmap.
     */
    public void getImages(List<Images> imagesUrl, ImageListener listener) {
        epgController.getImages(imagesUrl, listener);
    }
}
