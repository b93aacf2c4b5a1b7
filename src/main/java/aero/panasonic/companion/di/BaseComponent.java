/*
 * Declares the component contract for the app. Inject methods fill the @Inject members of
 * activities, fragments, a service and a module initializer. Getter methods hand graph objects to
 * code that does not receive injection itself, such as ContainerManager. An implementation of this
 * interface is stored through ContainerManager.setComponent, and ContainerManager's shortcut
 * methods read from it.
 */
package aero.panasonic.companion.di;

import aero.panasonic.ModuleInitializer;
import aero.panasonic.NavigationHelper;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.connectivity.IFEConnectivityHelper;
import aero.panasonic.companion.model.media.ImageHelper;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.BaseFragment;
import aero.panasonic.companion.view.CustomLayoutInflatorActivity;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.KidsZoneActivity;
import aero.panasonic.companion.view.LifeCycleHookActivity;
import aero.panasonic.companion.view.LoginActivity;
import aero.panasonic.companion.view.NoticeActivity;
import aero.panasonic.companion.view.SplashActivity;
import aero.panasonic.companion.view.WebActivity;
import aero.panasonic.companion.view.appinfo.AppInfoActivity;
import aero.panasonic.companion.view.appinfo.ClassificationActivity;
import aero.panasonic.companion.view.appinfo.EditMyAccountFragment;
import aero.panasonic.companion.view.appinfo.ParentalControlsActivity;
import aero.panasonic.companion.view.concierge.ConciergeActivity;
import aero.panasonic.companion.view.destinations.AttractionsActivity;
import aero.panasonic.companion.view.destinations.DestinationDetailActivity;
import aero.panasonic.companion.view.destinations.DestinationsActivity;
import aero.panasonic.companion.view.entertainment.MediaActivity;
import aero.panasonic.companion.view.entertainment.categoryroot.EntertainmentActivity;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailActivity;
import aero.panasonic.companion.view.entertainment.detail.PaymentFormActivity;
import aero.panasonic.companion.view.entertainment.livetv.EpgActivity;
import aero.panasonic.companion.view.entertainment.playlist.PlaylistActivity;
import aero.panasonic.companion.view.favorites.FavoriteSyncDialogFragment;
import aero.panasonic.companion.view.favorites.FavoritesActivity;
import aero.panasonic.companion.view.favorites.v2.FavoritesListFragment;
import aero.panasonic.companion.view.flights.AddFlightActivity;
import aero.panasonic.companion.view.flights.AddFlightByNumberFragment;
import aero.panasonic.companion.view.maps.MapsActivity;
import aero.panasonic.companion.view.music.AodNotificationService;
import aero.panasonic.companion.view.news.ArticleViewActivity;
import aero.panasonic.companion.view.news.NewsActivity;
import aero.panasonic.companion.view.pairing.PairingDialogFragment;
import aero.panasonic.companion.view.pairing.PairingHelpActivity;
import aero.panasonic.companion.view.pairing.PairingKeypadFragment;
import aero.panasonic.companion.view.pairing.SeatSelectionFragment;
import aero.panasonic.companion.view.pairing.SeatbackPairActivity;
import aero.panasonic.companion.view.player.MediaPlayerActivity;
import aero.panasonic.companion.view.player.livetv.LiveTVMediaPlayerActivity;
import aero.panasonic.companion.view.player.miniplayer.CollapsedMiniPlayerPresenter;
import aero.panasonic.companion.view.player.miniplayer.ExpandedMiniPlayerActivity;
import aero.panasonic.companion.view.player.miniplayer.MediaPlayerController;
import aero.panasonic.companion.view.player.miniplayer.PlaybackLocationDialogFragment;
import aero.panasonic.companion.view.search.SearchActivity;
import aero.panasonic.companion.view.shopping.ShoppingActivity;
import aero.panasonic.companion.view.shopping.ShoppingBagActivity;
import aero.panasonic.companion.view.shopping.ShoppingDetailActivity;
import aero.panasonic.companion.view.weather.WeatherActivity;
import aero.panasonic.companion.view.widget.navdrawer.PedPairingPresenter;

import com.squareup.picasso.Picasso;

public interface BaseComponent {
    void inject(ModuleInitializer moduleInitializer);

    /**
     * Overloads are chosen by the argument's compile-time type, so calling inject through a
     * variable typed as a base class fills only what that base type and its superclasses declare,
     * not members added by a subclass.
     */
    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    void inject(SplashActivity splashActivity);

    void inject(KidsZoneActivity kidsZoneActivity);

    void inject(FeaturedActivity featuredActivity);

    void inject(CustomLayoutInflatorActivity customLayoutInflatorActivity);

    void inject(LoginActivity loginActivity);

    void inject(WebActivity webActivity);

    void inject(NoticeActivity noticeActivity);

    void inject(FavoritesActivity favoritesActivity);

    void inject(ShoppingActivity shoppingActivity);

    void inject(ShoppingDetailActivity shoppingDetailActivity);

    void inject(ShoppingBagActivity shoppingBagActivity);

    void inject(MapsActivity mapsActivity);

    void inject(ParentalControlsActivity parentalControlsActivity);

    void inject(EditMyAccountFragment editMyAccountFragment);

    void inject(SearchActivity searchActivity);

    /**
     * A service can be injected as well as activities and fragments; the platform creates the
     * instance and this call only fills its members.
     */
    void inject(AodNotificationService aodNotificationService);

    void inject(ClassificationActivity classificationActivity);

    void inject(AppInfoActivity appInfoActivity);

    void inject(LifeCycleHookActivity activity);

    /**
     * Provision methods return objects from the graph on demand; whether repeated calls return the
     * same instance depends on the scopes of the bindings behind them, not on this interface.
     */
    ImageHelper getImageHelper();

    /**
     * Lets code outside injection load images with whatever Picasso instance the graph binds.
     */
    Picasso getPicasso();

    AppConfiguration getAppConfiguration();

    /**
     * ContainerManager.createPedPairUiHelper reads this presenter and wraps it in a PairUiHelper,
     * so changing this binding changes every helper created afterwards.
     */
    PedPairingPresenter getPedPairingPresenter();

    /**
     * Read by ContainerManager.createMiniPlayerDelegate and passed into each
     * ModuleMiniPlayerDelegate it builds.
     */
    CollapsedMiniPlayerPresenter getCollapsedMiniPlayerPresenter();

    MediaPlayerController getMediaPlayerController();

    NavigationHelper getNavigationHelper();

    /**
     * ContainerManager.getConnectivityHelper forwards to this method, so renaming one side needs
     * the other updated.
     */
    IFEConnectivityHelper getConnectivityHelper();

    /**
     * Injection overloads continue below the getters; member order in a Java interface has no
     * effect, so new overloads can go anywhere.
     */
    void inject(DestinationsActivity destinationsActivity);

    void inject(AttractionsActivity attractionsActivity);

    void inject(DestinationDetailActivity destinationDetailActivity);

    void inject(WeatherActivity weatherActivity);

    void inject(NewsActivity newsActivity);

    void inject(ArticleViewActivity articleViewActivity);

    void inject(ConciergeActivity conciergeActivity);

    void inject(EntertainmentActivity entertainmentActivity);

    /**
     * Fully qualified because the simple name FavoritesActivity is already imported for the other
     * favorites screen; the two are distinct types and each needs its own overload.
     */
    void inject(aero.panasonic.companion.view.favorites.v2.FavoritesActivity favoritesActivityV2);

    void inject(MediaActivity mediaActivity);

    /**
     * This is the v2 favorites list fragment, though its name has no version; check its import
     * when adding injected fields.
     */
    void inject(FavoritesListFragment favoritesListFragmentV2);

    void inject(FavoriteSyncDialogFragment favoriteSyncDialogFragment);

    void inject(MediaPlayerActivity mediaPlayerActivity);

    void inject(LiveTVMediaPlayerActivity liveTVMediaPlayerActivity);

    void inject(EpgActivity epgActivity);

    void inject(PlaylistActivity playlistActivity);

    void inject(MediaDetailActivity mediaDetailActivity);

    void inject(PaymentFormActivity paymentFormActivity);

    void inject(ExpandedMiniPlayerActivity expandedMiniPlayerActivity);

    void inject(PlaybackLocationDialogFragment playbackLocationDialogFragment);

    void inject(AddFlightActivity addFlightActivity);

    void inject(AddFlightByNumberFragment addFlightByNumberFragment);

    void inject(PairingDialogFragment pairingDialogFragment);

    void inject(PairingKeypadFragment pairingKeypadFragment);

    void inject(SeatSelectionFragment seatSelectionFragment);

    void inject(PairingHelpActivity pairingHelpActivity);

    void inject(SeatbackPairActivity seatbackPairActivity);
}
