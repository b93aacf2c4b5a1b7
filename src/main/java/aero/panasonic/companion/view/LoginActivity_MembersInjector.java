/*
 * Injects dependencies into a LoginActivity by pulling one value from each of thirteen providers
 * and writing it into the activity's fields. The constructor and create only store the providers;
 * no dependency is resolved until injectMembers runs. That method first fills the fields served by
 * the CustomLayoutInflatorActivity, LifeCycleHookActivity and BaseActivity injectors, then
 * LoginActivity's own fields, in a fixed order. The static inject methods below are the setters
 * for LoginActivity's own fields and can also be called directly with a ready-made value.
 */
package aero.panasonic.companion.view;

import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.userdata.UserDataStore;
import aero.panasonic.companion.util.WidevineProvisionUtil;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.typeface.TypefaceLoader;

import android.os.Handler;
import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LayoutInflater.Factory> factoryProvider;

  /**
   * Serves three separate fields, so injectMembers calls get() on it three times, once each for
   * the LifeCycleHookActivity, BaseActivity and LoginActivity setters.
   */
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<TypefaceLoader> typefaceLoaderProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  private final Provider<ParentalControlsManager> parentalControlsManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<WidevineProvisionUtil> widevineProvisionUtilProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  private final Provider<AnnouncementDelegateFactory> announcementDelegateFactoryProvider;

  private final Provider<LoginActivity.View> viewProvider;

  private final Provider<ConnectivityDelegateFactory> connectivityDelegateFactoryProvider;

  private final Provider<LaunchActivityHelper> launchActivityHelperProvider;

  /**
   * Only keeps the providers, so building this injector never creates any dependency; each
   * injectMembers call asks every provider again.
   */
  public LoginActivity_MembersInjector(
      Provider<LayoutInflater.Factory> factoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<TypefaceLoader> typefaceLoaderProvider,
      Provider<Handler> handlerProvider,
      Provider<NetworkDao> networkDaoProvider,
      Provider<ParentalControlsManager> parentalControlsManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<WidevineProvisionUtil> widevineProvisionUtilProvider,
      Provider<UserDataStore> userDataStoreProvider,
      Provider<AnnouncementDelegateFactory> announcementDelegateFactoryProvider,
      Provider<LoginActivity.View> viewProvider,
      Provider<ConnectivityDelegateFactory> connectivityDelegateFactoryProvider,
      Provider<LaunchActivityHelper> launchActivityHelperProvider) {
    this.factoryProvider = factoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.typefaceLoaderProvider = typefaceLoaderProvider;
    this.handlerProvider = handlerProvider;
    this.networkDaoProvider = networkDaoProvider;
    this.parentalControlsManagerProvider = parentalControlsManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.widevineProvisionUtilProvider = widevineProvisionUtilProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.announcementDelegateFactoryProvider = announcementDelegateFactoryProvider;
    this.viewProvider = viewProvider;
    this.connectivityDelegateFactoryProvider = connectivityDelegateFactoryProvider;
    this.launchActivityHelperProvider = launchActivityHelperProvider;
  }

  /**
   * Static entry point that passes its thirteen providers unchanged, in the same order, to the
   * constructor.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<LayoutInflater.Factory> factoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<TypefaceLoader> typefaceLoaderProvider,
      Provider<Handler> handlerProvider,
      Provider<NetworkDao> networkDaoProvider,
      Provider<ParentalControlsManager> parentalControlsManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<WidevineProvisionUtil> widevineProvisionUtilProvider,
      Provider<UserDataStore> userDataStoreProvider,
      Provider<AnnouncementDelegateFactory> announcementDelegateFactoryProvider,
      Provider<LoginActivity.View> viewProvider,
      Provider<ConnectivityDelegateFactory> connectivityDelegateFactoryProvider,
      Provider<LaunchActivityHelper> launchActivityHelperProvider) {
    return new LoginActivity_MembersInjector(factoryProvider, appConfigurationProvider, typefaceLoaderProvider, handlerProvider, networkDaoProvider, parentalControlsManagerProvider, analyticsManagerProvider, widevineProvisionUtilProvider, userDataStoreProvider, announcementDelegateFactoryProvider, viewProvider, connectivityDelegateFactoryProvider, launchActivityHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Fields tied to CustomLayoutInflatorActivity, LifeCycleHookActivity and BaseActivity are set
    // first, so by the time LoginActivity's own fields are written, the inherited state is already
    // in place.
    CustomLayoutInflatorActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    // This is the first of three separate get() calls on appConfigurationProvider; whether the
    // three fields end up holding the same object depends on how that provider is scoped.
    LifeCycleHookActivity_MembersInjector.injectAppConfiguration(instance, appConfigurationProvider.get());
    LifeCycleHookActivity_MembersInjector.injectTypefaceLoader(instance, typefaceLoaderProvider.get());
    LifeCycleHookActivity_MembersInjector.injectHandler(instance, handlerProvider.get());
    LifeCycleHookActivity_MembersInjector.injectNetworkDao(instance, networkDaoProvider.get());
    LifeCycleHookActivity_MembersInjector.injectParentalControlsManager(instance, parentalControlsManagerProvider.get());
    // Second appConfiguration write, made through BaseActivity's setter with a fresh get() on the
    // same provider.
    BaseActivity_MembersInjector.injectAppConfiguration(instance, appConfigurationProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectWidevineProvisionUtil(instance, widevineProvisionUtilProvider.get());
    // From here on, only fields declared for LoginActivity are written, using the static setters
    // of this class.
    injectUserDataStore(instance, userDataStoreProvider.get());
    injectAnnouncementDelegateFactory(instance, announcementDelegateFactoryProvider.get());
    injectView(instance, viewProvider.get());
    // Third get() on appConfigurationProvider, this time stored through LoginActivity's own
    // setter.
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectConnectivityDelegateFactory(instance, connectivityDelegateFactoryProvider.get());
    injectLaunchActivityHelper(instance, launchActivityHelperProvider.get());
  }

  /**
   * Assigns the field directly without a null check, so passing null clears any value already
   * held.
   */
  public static void injectUserDataStore(LoginActivity instance, UserDataStore userDataStore) {
    instance.userDataStore = userDataStore;
  }

  public static void injectAnnouncementDelegateFactory(LoginActivity instance,
      AnnouncementDelegateFactory announcementDelegateFactory) {
    instance.announcementDelegateFactory = announcementDelegateFactory;
  }

  public static void injectView(LoginActivity instance, LoginActivity.View view) {
    instance.view = view;
  }

  /**
   * Shares its name with the ancestor setters used in injectMembers, but this one writes through a
   * LoginActivity reference.
   */
  public static void injectAppConfiguration(LoginActivity instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  public static void injectConnectivityDelegateFactory(LoginActivity instance,
      ConnectivityDelegateFactory connectivityDelegateFactory) {
    instance.connectivityDelegateFactory = connectivityDelegateFactory;
  }

  /**
   * This is the last setter that injectMembers calls, so launchActivityHelper is the final field
   * filled in.
   */
  public static void injectLaunchActivityHelper(LoginActivity instance,
      LaunchActivityHelper launchActivityHelper) {
    instance.launchActivityHelper = launchActivityHelper;
  }
}
