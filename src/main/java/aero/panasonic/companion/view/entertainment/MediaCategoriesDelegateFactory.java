/*
 * Holds the services injected once and passes them, with the activity and its title, into a new
 * MediaCategoriesDelegate on each create call. The delegate loads categories on the executor,
 * builds rows on the UI executor, and hands Picasso on to the list for images.
 */
package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.media.dao.MediaDao;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists subcategories.
 */
public class MediaCategoriesDelegateFactory {
    private final MediaDao mediaDao;
    private final AppConfiguration appConfiguration;
    private final Executor executor;
    private final UiExecutor uiExecutor;
    private final Picasso picasso;

    @Inject
    public MediaCategoriesDelegateFactory(MediaDao mediaDao, AppConfiguration appConfiguration, Executor executor,
                                          UiExecutor uiExecutor, Picasso picasso) {
        this.mediaDao = mediaDao;
        this.appConfiguration = appConfiguration;
        this.executor = executor;
        this.uiExecutor = uiExecutor;
        this.picasso = picasso;
    }

    /**
     * @param title the screen's title, which the subcategories' screens get as their parent title
     */
    public MediaActivity.MediaDelegate create(MediaActivity activity, String title) {
        // Makes a new delegate on each call, so each screen has its own destroyed flag.
        return new MediaCategoriesDelegate(activity, title, mediaDao, appConfiguration, executor, uiExecutor, picasso);
    }
}
