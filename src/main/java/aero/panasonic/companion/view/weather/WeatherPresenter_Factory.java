/*
 * Builds WeatherPresenter objects from four providers covering weather data, the city list, the
 * user data store and flight info. get forwards the stored providers to provideInstance, which
 * resolves each one and calls the presenter constructor. create wraps the providers in a factory
 * for the graph. newWeatherPresenter takes ready values instead of providers.
 */
package aero.panasonic.companion.view.weather;

import aero.panasonic.companion.model.flight.FlightInfoProvider;
import aero.panasonic.companion.model.weather.WeatherCitiesProvider;
import aero.panasonic.companion.model.weather.WeatherProvider;
import aero.panasonic.companion.userdata.UserDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only final provider references, so one factory can hand out presenters repeatedly.
 */
public final class WeatherPresenter_Factory implements Factory<WeatherPresenter> {
  private final Provider<WeatherProvider> weatherProvider;

  private final Provider<WeatherCitiesProvider> weatherCitiesProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  private final Provider<FlightInfoProvider> flightInfoProvider;

  public WeatherPresenter_Factory(Provider<WeatherProvider> weatherProvider,
      Provider<WeatherCitiesProvider> weatherCitiesProvider,
      Provider<UserDataStore> userDataStoreProvider,
      Provider<FlightInfoProvider> flightInfoProvider) {
    this.weatherProvider = weatherProvider;
    this.weatherCitiesProvider = weatherCitiesProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.flightInfoProvider = flightInfoProvider;
  }

  @Override
  public WeatherPresenter get() {
    // Constructs a new presenter on every call; the factory caches nothing between calls.
    return provideInstance(weatherProvider, weatherCitiesProvider, userDataStoreProvider, flightInfoProvider);
  }

  public static WeatherPresenter provideInstance(Provider<WeatherProvider> weatherProvider,
      Provider<WeatherCitiesProvider> weatherCitiesProvider,
      Provider<UserDataStore> userDataStoreProvider,
      Provider<FlightInfoProvider> flightInfoProvider) {
    // Arguments resolve left to right in constructor order, so if a provider throws, the providers
    // after it never run.
    return new WeatherPresenter(weatherProvider.get(), weatherCitiesProvider.get(), userDataStoreProvider.get(), flightInfoProvider.get());
  }

  public static WeatherPresenter_Factory create(Provider<WeatherProvider> weatherProvider,
      Provider<WeatherCitiesProvider> weatherCitiesProvider,
      Provider<UserDataStore> userDataStoreProvider,
      Provider<FlightInfoProvider> flightInfoProvider) {
    return new WeatherPresenter_Factory(weatherProvider, weatherCitiesProvider, userDataStoreProvider, flightInfoProvider);
  }

  /**
   * Direct construction for callers that already have all four values.
   */
  public static WeatherPresenter newWeatherPresenter(WeatherProvider weatherProvider,
      WeatherCitiesProvider weatherCitiesProvider, UserDataStore userDataStore,
      FlightInfoProvider flightInfoProvider) {
    return new WeatherPresenter(weatherProvider, weatherCitiesProvider, userDataStore, flightInfoProvider);
  }
}
