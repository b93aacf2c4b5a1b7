/*
 * Bookmarks is the public bookmark service, created only through initService. That method checks
 * compatibility using InFlight and then hands a new instance to the callback. Each instance builds
 * its own BookmarkControllerImpl, and every read, write, sync and conflict call is passed straight
 * to that controller.
 */
package aero.panasonic.inflight.services.user.v2.bookmark;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.user.BuildConfig;
import aero.panasonic.inflight.services.common.v2.Bookmark;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;
import aero.panasonic.inflight.services.user.v2.UserOperationException;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class Bookmarks extends Sync {

    private IBookmarkController controller;
    private Context context;

    /**
     * initService method initializes Bookmarks sub service. Upon initialization success Bookmarks service will be provided
     * by the IInFlightCallback.onInitServiceComplete() To avoid NPE kindly use the Bookmarks service provided by the
     * onInitServiceComplete() method.
     * @param context (Context or ApplicationContext of the calling service)
     * @param callback (IInFlightCallback notified when the service is ready)
     * @param flightService (InFlight service)
     */
    public static void initService(final Context context, IInFlightCallback callback, InFlight flightService) {
        String service = InFlightServices.BOOKMARK_V2_SERVICE.getServiceName();
        String apiSupport = BuildConfig.VERSION;
        // A null InFlight is replaced by a default one, so the compatibility check always runs.
        if(flightService == null){
            flightService = new InFlight();
        }
        // When the check fails, no instance is created and this method does not call
        // onInitServiceComplete.
        if (flightService.checkCompatibility(context, service, apiSupport, callback)) {
            final Bookmarks bookmarks = new Bookmarks(context);
            // With a null callback, the new instance is created but never handed out.
            if (callback != null) {
                callback.onInitServiceComplete(bookmarks, service);
            }
        } else {
            return;
        }
    }

    /**
     * Private, so instances come only from initService after a passed check.
     */
    private Bookmarks(Context context) {
        this.context = context;
        controller = new BookmarkControllerImpl(context);
    }

    public Map<String, List<Bookmark>> getItems() {
        return controller.getBookmarkItems();
    }

    public boolean add(Bookmark bookmark) throws UserOperationException {
        return controller.addBookmark(bookmark);
    }

    public boolean remove(Bookmark bookmark) throws UserOperationException {
        return controller.removeBookmark(bookmark);
    }

    /**
     * Overload taking a language code instead of a Bookmark; the controller decides which entries
     * match.
     */
    public boolean remove(String langCode) throws UserOperationException{
        return controller.removeBookmark(langCode);
    }

    @Override
    public void setSyncListener(SyncListener syncListener) {
        controller.setSyncListener(syncListener);
    }

    @Override
    public void setConflictStrategy(ConflictStrategy conflictStrategy) {
        controller.setConflictStrategy(conflictStrategy);
    }

    @Override
    public void synchronize() {
        controller.synchronize();
    }

    @Override
    public List<BookmarkConflictItem> getConflicts() {
        return controller.getConflicts();
    }

    public void clear() throws UserOperationException {
        controller.clear();
    }

    @Override
    public String toString() {
        // Always gives an empty string, not the bookmark contents.
        return "";
    }

    /**
     * BOOKMARKS is the conflict key BookmarkConflictItem uses when the conflict JSON has no usable
     * conflict_key.
     */
    public class ConflictKeys {
        public static final String BOOKMARKS = "bookmarks";
    }
}
