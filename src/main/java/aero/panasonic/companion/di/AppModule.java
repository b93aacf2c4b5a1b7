/*
 * Supplies Dagger with the app-wide objects: the context and configuration given at construction,
 * system services, a shared thread pool, typefaces, JSON mapping, image loading over the SDK's TLS
 * settings and the Room favorites store. Several methods only bind an interface to an
 * implementation Dagger passes in, and one picks between two implementations from the
 * configuration on each call. Methods marked @Singleton run once per component; the others run on
 * every injection, so each Handler, inflater factory or factory list is new.
 */
package aero.panasonic.companion.di;

import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.favorites.v2.FavoritesDao;
import aero.panasonic.companion.model.favorites.v2.FavoritesDatabase;
import aero.panasonic.companion.model.flight.CurrentOnlyFlightInfoProvider;
import aero.panasonic.companion.model.flight.FlightInfoProvider;
import aero.panasonic.companion.model.media.parsing.AbstractMediaFactory;
import aero.panasonic.companion.model.media.parsing.AudiobookFactory;
import aero.panasonic.companion.model.media.parsing.InflightParsingHelper;
import aero.panasonic.companion.model.media.parsing.MovieFactory;
import aero.panasonic.companion.model.media.parsing.MusicSongFactory;
import aero.panasonic.companion.model.media.parsing.RadioCategoryFactory;
import aero.panasonic.companion.model.media.parsing.TVEpisodeFactory;
import aero.panasonic.companion.model.media.parsing.TVSeasonFactory;
import aero.panasonic.companion.model.navigation.AppConfigMenuItemDefinitionProviderV1;
import aero.panasonic.companion.model.navigation.DynamicMenuItemDefinitionProviderV1;
import aero.panasonic.companion.model.navigation.MenuItemDefinitionProvider;
import aero.panasonic.companion.model.flight.SatelliteConnectivityProvider;
import aero.panasonic.companion.model.flight.SatelliteConnectivityProviderV1;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.model.weather.WeatherImageProvider;
import aero.panasonic.companion.util.WidevineProvisionUtil;
import aero.panasonic.companion.view.LoginActivity;
import aero.panasonic.companion.view.LoginView;
import aero.panasonic.companion.view.featured.FeaturedWeatherModule1;
import aero.panasonic.companion.view.formatting.TimeFormatter;
import aero.panasonic.companion.view.player.miniplayer.MediaPlayerController;
import aero.panasonic.companion.view.player.miniplayer.RemoteMediaPlayerController;
import aero.panasonic.companion.view.typeface.TypefaceDefinition;
import aero.panasonic.companion.view.typeface.TypefaceFamily;
import aero.panasonic.companion.view.typeface.TypefaceFamilyDefinition;
import aero.panasonic.companion.view.widget.flighttracker.FlightTrackerDelegateFactory;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.security.CertificateKeyManager;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Provider;
import javax.inject.Singleton;
import javax.net.ssl.X509TrustManager;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import io.mercury.android.typefaced.TypefaceManager;
import okhttp3.OkHttpClient;

/**
 * The app-wide bindings: the application context, the airline's configuration and the shared
 * services.
 */
@Module
public class AppModule {
    /**
     * Application context where there is one, so objects kept for the app's lifetime, such as
     * Picasso and the Room database, hold no Activity.
     */
    private final Context context;
    private final AppConfiguration appConfiguration;

    public AppModule(Context context, AppConfiguration appConfiguration) {
        // Falls back to the given context when getApplicationContext() returns null; a null
        // context itself throws here.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appConfiguration = appConfiguration;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    AppConfiguration provideAppConfiguration() {
        return appConfiguration;
    }

    /**
     * Unscoped, so each injection gets its own Handler, all of them posting to the main thread.
     */
    @Provides
    Handler provideHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @Provides
    AudioManager provideAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * One cached pool for the whole app: it starts a thread whenever none is idle, with no upper
     * limit, and ends threads that stay idle for sixty seconds.
     */
    @Provides
    @Singleton
    Executor provideExecutor() {
        return Executors.newCachedThreadPool();
    }

    /**
     * Makes the views that take more than the framework's arguments (the featured weather card);
     * the framework inflates every other view.
     */
    @Provides
    LayoutInflater.Factory provideLayoutInflaterFactory(WeatherImageProvider weatherImageProvider) {
        // Matches the tag against Class.getName(), which spells a nested class with '$', so a
        // layout must name the view as FeaturedWeatherModule1$WeatherView to reach this branch;
        // null for any other name lets the inflater build the view itself.
        return (name, viewContext, attrs) -> FeaturedWeatherModule1.WeatherView.class.getName().equals(name)
                ? new FeaturedWeatherModule1.WeatherView(viewContext, attrs, weatherImageProvider) : null;
    }

    @Provides
    WidevineProvisionUtil provideWidevineProvisionUtil() {
        return WidevineProvisionUtil.getInstance();
    }

    /**
     * Scoped once, so families registered into it are seen by every class that later injects the
     * manager.
     */
    @Provides
    @Singleton
    TypefaceManager provideTypefaceManager() {
        return new TypefaceManager();
    }

    /**
     * The app's typeface families, which TypefaceLoader adds to the TypefaceManager.
     */
    @Provides
    @ElementsIntoSet
    Set<TypefaceFamily> provideTypefaceFamilies() {
        // @ElementsIntoSet adds this one-element set to the multibound Set<TypefaceFamily>, so
        // other modules can contribute families too; pacm_sans has only its normal style, read
        // from the app's assets.
        return Collections.singleton(new TypefaceFamily(context.getAssets(), new TypefaceFamilyDefinition("pacm_sans",
                Collections.singleton(new TypefaceDefinition("fonts/pacm_sans_regular.ttf", Typeface.NORMAL)))));
    }

    @Provides
    @Singleton
    ObjectMapper provideObjectMapper() {
        // The Kotlin module lets Jackson create Kotlin classes through their primary constructors,
        // honouring default values and nullability, without a no-argument constructor.
        return new ObjectMapper().registerModule(new KotlinModule.Builder().build());
    }

    @Provides
    @Singleton
    Picasso providePicasso() {
        // The air server's images (banners, artwork) come over its HTTPS, trusted as the SDK trusts it.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(CertificateKeyManager.getSslContext().getSocketFactory(),
                        (X509TrustManager) CertificateKeyManager.getTrustManagerFactory().getTrustManagers()[0]).build();
        // Built once, so all image loads share one HTTP client, connection pool and Picasso memory
        // cache.
        return new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build();
    }

    /**
     * One InFlight instance for the app; PairingManager starts its seat pairing service with it.
     */
    @Provides
    @Singleton
    InFlight provideInFlight() {
        return new InFlight();
    }

    /**
     * Binds the interface to the implementation Dagger builds and passes in; the same pattern
     * holds for satellite connectivity, the player controller and the login view.
     */
    @Provides
    FlightInfoProvider provideFlightInfoProvider(CurrentOnlyFlightInfoProvider provider) {
        return provider;
    }

    /**
     * The menu comes from the aircraft when the configuration says it is dynamic, else from the
     * configuration.
     */
    @Provides
    MenuItemDefinitionProvider provideMenuItemDefinitionProvider(Provider<DynamicMenuItemDefinitionProviderV1> dynamicProvider,
                                                                 Provider<AppConfigMenuItemDefinitionProviderV1> appConfigProvider) {
        // Provider.get() builds only the chosen implementation, so the other one and its
        // dependencies are never made; being unscoped, the flag is read again on each injection.
        return appConfiguration.isDynamicMenu() ? dynamicProvider.get() : appConfigProvider.get();
    }

    @Provides
    SatelliteConnectivityProvider provideSatelliteConnectivityProvider(SatelliteConnectivityProviderV1 provider) {
        return provider;
    }

    @Provides
    FlightTrackerDelegateFactory provideFlightTrackerDelegateFactory(TimeFormatter timeFormatter,
            SatelliteConnectivityProvider satelliteConnectivityProvider, AppConfiguration appConfiguration,
            AnalyticsManager analyticsManager, FlightInfoProvider flightInfoProvider, NetworkDao networkDao) {
        // The appConfiguration parameter is the object provideAppConfiguration returns, the same
        // as the field.
        return new FlightTrackerDelegateFactory(timeFormatter, satelliteConnectivityProvider, appConfiguration,
                analyticsManager, flightInfoProvider, networkDao);
    }

    @Provides
    MediaPlayerController provideMediaPlayerController(RemoteMediaPlayerController controller) {
        return controller;
    }

    /**
     * The metadata's media types, each made by the first factory that supports its node.
     */
    @Provides
    List<AbstractMediaFactory> provideMediaFactories(InflightParsingHelper helper) {
        // Order decides ties: a node that both TVEpisodeFactory and TVSeasonFactory support
        // becomes an episode, since that factory comes first. Arrays.asList gives a fixed-size
        // list, and each injection builds new factories.
        return Arrays.asList(new TVEpisodeFactory(context, helper), new TVSeasonFactory(context, helper),
                new MovieFactory(context, helper), new AudiobookFactory(context, helper),
                new MusicSongFactory(context, helper), new RadioCategoryFactory(context, helper));
    }

    /**
     * Exposes the same list under the wildcard type, which Dagger treats as a separate key; a
     * Kotlin List<AbstractMediaFactory> parameter, for example, appears to Dagger in this form.
     */
    @Provides
    List<? extends AbstractMediaFactory> provideMediaFactoryList(List<AbstractMediaFactory> factories) {
        return factories;
    }

    @Provides
    LoginActivity.View provideLoginView(LoginView view) {
        return view;
    }

    @Provides
    @Singleton
    FavoritesDao provideFavoritesDao() {
        // One Room database, stored as favorites.db, backs every FavoritesDao user; Room refuses
        // queries on the main thread unless told otherwise, so DAO calls must run elsewhere.
        return Room.databaseBuilder(context, FavoritesDatabase.class, "favorites.db").build().favoritesDao();
    }
}
