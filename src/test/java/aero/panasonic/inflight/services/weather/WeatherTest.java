package aero.panasonic.inflight.services.weather;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.callUntil;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherTest {
    private WeatherV1 weather;

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        WeatherV1.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                weather = (WeatherV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
    }

    /** The current weather of the airport (null: the flight's destination), or the error. */
    private Object current(String icao) {
        AtomicReference<Object> result = new AtomicReference<>();
        WeatherV1.CurrentWeatherRequestListener listener = new WeatherV1.CurrentWeatherRequestListener() {
            public void onCurrentWeatherReceived(List<CurrentWeatherV1> weather) {
                result.set(weather.get(0));
            }

            public void onWeatherError(WeatherV1.Error error) {
                result.set(error);
            }
        };
        if (icao == null) {
            weather.getCurrentWeather(listener);
        } else {
            weather.getCurrentWeather(icao, listener);
        }
        waitFor(() -> result.get() != null, 20000);
        return result.get();
    }

    @Test
    public void weatherByIcaoCodeAndOfTheDestinationComesFromTheAircraft() {
        CurrentWeatherV1 istanbul = (CurrentWeatherV1) current("LTFM");
        assertEquals(19, istanbul.getTemperature());
        assertEquals(23, istanbul.getHighTemperature());
        assertEquals(13, istanbul.getLowTemperature());
        assertEquals(WeatherCondition.PARTLY_CLOUDY, istanbul.getConditionCode());
        assertEquals("partly cloudy", istanbul.getCondition());
        assertEquals("EGLL", ((CurrentWeatherV1) current(null)).getIcaoCode());

        AtomicReference<List<ForecastWeatherV1>> forecast = new AtomicReference<>();
        weather.getForecastWeather("EGLL", new WeatherV1.ForecastWeatherRequestListener() {
            public void onForecastWeatherReceived(List<ForecastWeatherV1> days) {
                forecast.set(days);
            }

            public void onWeatherError(WeatherV1.Error error) {
            }
        });
        waitFor(() -> forecast.get() != null, 20000);
        assertEquals(2, forecast.get().size());
        assertEquals("2024-05-06", forecast.get().get(1).getDate());
        assertEquals(WeatherCondition.MORE_SUN_THAN_CLOUDS, forecast.get().get(1).getConditionCode());
    }

    @Test
    public void anUnknownCodeIsABadRequest() {
        assertEquals(WeatherV1.Error.WEATHER_ERROR_BAD_REQUEST, current("XXXX"));
    }

    @Test
    public void aWeatherChangeReachesTheUpdateListener() {
        AtomicBoolean updated = new AtomicBoolean();
        weather.setWeatherUpdateListener(new WeatherV1.WeatherUpdateListener() {
            public void onWeatherUpdated() {
                updated.set(true);
            }

            public void onWeatherError(WeatherV1.Error error) {
            }
        });
        try {
            callUntil("POST", "/admin/weather?icao=EGLL&temperature=14", updated::get, 20000);
            assertEquals(14, ((CurrentWeatherV1) current("EGLL")).getTemperature());
        } finally {
            call("POST", "/admin/weather?icao=EGLL&temperature=12");
        }
    }
}
