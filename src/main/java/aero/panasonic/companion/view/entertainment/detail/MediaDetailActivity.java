/*
 * Loads one media item by the URI in its intent on the io scheduler and shows its title. Only
 * after that does it ask whether the item is a favorite, and it shows the control, labelled remove
 * or add, once that answer arrives. A tap removes the item, or adds either the item alone or, for
 * a TV season when episodes are favored, the season's child media. Every subscription goes into
 * one CompositeDisposable that is disposed on destroy, and any failure shows the same short error
 * toast.
 */
package aero.panasonic.companion.view.entertainment.detail;

import aero.panasonic.companion.R;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.domain.favorites.AddFavorites;
import aero.panasonic.companion.domain.favorites.IsFavorite;
import aero.panasonic.companion.domain.favorites.RemoveFavorite;
import aero.panasonic.companion.domain.favorites.ShouldFavoriteTvEpisodes;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.TVSeason;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A media item's detail screen: its title and whether it is a favorite, which its control marks
 * or unmarks (a season's episodes instead of the season where the configuration favors episodes).
 */
public class MediaDetailActivity extends BaseActivity {
    /**
     * Intent keys written by createIntent; onCreateInternal reads the media URI back.
     */
    private static final String EXTRA_MEDIA_URI = "extra:media_uri";
    private static final String EXTRA_TYPE = "extra:type";

    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject MediaDao mediaDao;
    @Inject IsFavorite isFavorite;
    @Inject AddFavorites addFavorites;
    @Inject RemoveFavorite removeFavorite;
    @Inject ShouldFavoriteTvEpisodes shouldFavoriteTvEpisodes;

    /**
     * Owns the load, the favorite check and each tap's subscription; disposing it in
     * onDestroyInternal ends their callbacks along with the screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by the load callback and read by the tap handler; favorite holds the check's last
     * answer, which picks remove or add.
     */
    private Media media;
    private boolean favorite;

    public static Intent createIntent(Context context, String mediaUri, MediaDetailPresenter.Type type) {
        return new Intent(context, MediaDetailActivity.class).putExtra(EXTRA_MEDIA_URI, mediaUri).putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Injection comes first because the chrome factory and the other injected fields are read
        // right after it.
        ContainerManager.getInstance().getComponent().inject(this);
        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_media_detail);
        chromeDelegate.setEnableBackNavigationArrow(true);
        setDelegates(chromeDelegate);

        final TextView control = findViewById(R.id.media_detail_favorite);
        final String mediaUri = getIntent().getStringExtra(EXTRA_MEDIA_URI);
        disposables.add(Single.fromCallable(() -> mediaDao.getMedia(mediaUri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    media = item;
                    setTitle(item.getTitle());
                    // Nested in the load so the check runs only with a loaded item; the control
                    // stays hidden until it answers.
                    disposables.add(isFavorite.invoke(item)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(marked -> {
                                favorite = marked;
                                control.setText(marked ? R.string.pacm_remove_favorite : R.string.pacm_add_favorite);
                                control.setVisibility(View.VISIBLE);
                            }, this::showError));
                }, this::showError));
        // The tap picks remove or add from favorite. In the add branch the list is built on io: a
        // TVSeason with episode favoriting on yields its child media, and any other item yields a
        // one-element list. addFavorites is then called once with that list.
        control.setOnClickListener(view -> disposables.add((favorite ? removeFavorite.invoke(media)
                : Observable.fromCallable(() -> media instanceof TVSeason && shouldFavoriteTvEpisodes.invoke()
                        ? mediaDao.getChildMedia(media.getMediaUri()) : Collections.singletonList(media))
                        .flatMapCompletable(addFavorites::invoke))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, this::showError)));
    }

    /**
     * The cause is dropped, so a failed load, check or tap all look the same to the user.
     */
    private void showError(Throwable error) {
        Toast.makeText(this, R.string.pacm_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroyInternal() {
        disposables.dispose();
        super.onDestroyInternal();
    }
}
