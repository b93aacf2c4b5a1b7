/*
 * Subscribes to the stored favorites when its view is made, and disposes that subscription with
 * the view. Each emitted list is turned into media on the io scheduler, dropping entries whose URI
 * the media store doesn't resolve. The list view is then rebuilt on the main thread: for each
 * configured category in order, a header and one row per collected item. Tapping a row opens that
 * item's detail in the normal variant.
 */
package aero.panasonic.companion.view.favorites.v2;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.favorites.v2.FavoriteEntity;
import aero.panasonic.companion.model.favorites.v2.FavoritesDao;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.view.BaseFragment;
import aero.panasonic.companion.view.config.FavoritesConfiguration;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailActivity;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The favorites, under each configured category that collects their media type, in the
 * configuration's order, each opening its detail; it follows each change of the favorites.
 */
public class FavoritesListFragment extends BaseFragment {
    @Inject FavoritesDao favoritesDao;
    @Inject MediaDao mediaDao;
    @Inject AppConfiguration appConfiguration;

    /**
     * Set in onCreateView and disposed in onDestroyView, so the subscription lasts exactly as long
     * as the view.
     */
    private Disposable favorites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects before super.onCreate so the fields are ready by onCreateView.
        ContainerManager.getInstance().getComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pacm_fragment_favorites, container, false);
        // Every emission rebuilds the whole list. The lookups run on io, one mediaDao call per
        // favorite, and only rendering returns to the main thread.
        favorites = favoritesDao.getAll()
                .observeOn(Schedulers.io())
                .map(this::media)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> show(view, media));
        return view;
    }

    @Override
    public void onDestroyView() {
        favorites.dispose();
        super.onDestroyView();
    }

    private List<Media> media(List<FavoriteEntity> favorites) {
        List<Media> media = new ArrayList<>();
        for (FavoriteEntity favorite : favorites) {
            Media item = mediaDao.getMedia(favorite.mediaUri);
            // A favorite whose media lookup yields null is skipped rather than shown.
            if (item != null) {
                media.add(item);
            }
        }
        return media;
    }

    private void show(View view, List<Media> favorites) {
        ViewGroup list = view.findViewById(R.id.favorites);
        list.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (FavoritesConfiguration.FavoritesCategory category : appConfiguration.getFavoriteCategories()) {
            // A header is added only before a category's first collected item, so a category with
            // no favorites adds nothing.
            boolean first = true;
            // Items keep the favorites' order within a category, and an item collected by two
            // categories appears under each.
            for (Media media : favorites) {
                if (!collects(category, media)) {
                    continue;
                }
                if (first) {
                    TextView header = (TextView) inflater.inflate(R.layout.pacm_favorites_category, list, false);
                    header.setText(category.titleRes);
                    list.addView(header);
                    first = false;
                }
                View row = inflater.inflate(R.layout.pacm_media_list_item, list, false);
                ((TextView) row.findViewById(R.id.media_title)).setText(media.getTitle());
                row.setOnClickListener(v -> startActivity(MediaDetailActivity.createIntent(getActivity(), media.getMediaUri(), MediaDetailPresenter.Type.NORMAL)));
                list.addView(row);
            }
        }
        // Headers and rows both count, so favorites that no category collects still leave the
        // empty view showing.
        view.findViewById(R.id.favorites_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** A type collects the media whose content type is its name without underscores (TV_EPISODE: tvepisode). */
    private static boolean collects(FavoritesConfiguration.FavoritesCategory category, Media media) {
        // A type named MOVIE matches the content type movie or Movie. The first matching type
        // returns true, and a category with no types collects nothing.
        for (FavoritesConfiguration.Type type : category.types) {
            if (type.name().replace("_", "").equalsIgnoreCase(media.getContentType())) {
                return true;
            }
        }
        return false;
    }
}
