/*
 * Hosts the weather screen. onCreateInternal injects dependencies, installs the chrome,
 * announcement and connectivity delegates, then attaches an inner WeatherView and starts the
 * presenter. The presenter first calls showCities, which builds one row per city. It later calls
 * showWeather or showError with a row index, so those two depend on rows already built in that
 * order. onDestroyInternal detaches the view before the base teardown.
 */
package aero.panasonic.companion.view.weather;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.WeatherScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.weather.Weather;
import aero.panasonic.companion.model.weather.WeatherImageProvider;
import aero.panasonic.companion.util.VectorDrawableUtils;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegateFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

/**
 * The weather of the flight's cities, one row each: condition, temperature, high and low.
 */
public class WeatherActivity extends BaseActivity {
    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject NavToolbarDelegateFactory navToolbarDelegateFactory;
    @Inject WeatherPresenter presenter;
    @Inject WeatherImageProvider weatherImageProvider;

    private ViewGroup cities;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Every @Inject field is null until this call, so it must come before any of them is used.
        ContainerManager.getInstance().getComponent().inject(this);

        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_weather);
        // The toolbar delegate is built from the chrome delegate and set on it before setDelegates
        // hands the chrome delegate over.
        chromeDelegate.setToolbarDelegate(navToolbarDelegateFactory.create(chromeDelegate));
        setDelegates(
                chromeDelegate,
                announcementDelegateFactory.create(this),
                connectivityDelegateFactory.create(this)
        );
        setTitle(R.string.pacm_weather_title);

        cities = findViewById(R.id.cities);
        // cities must be assigned before attaching, because showCities writes into it. The view is
        // attached before present so that the first callbacks find it.
        presenter.attachView(weatherView);
        presenter.present();
    }

    @Override
    protected void onDestroyInternal() {
        // Detaching before super nulls the presenter's view and clears its subscriptions, so later
        // callbacks reach no rows.
        presenter.detachView();
        super.onDestroyInternal();
    }

    private final WeatherPresenter.WeatherView weatherView = new WeatherPresenter.WeatherView() {
        @Override
        public void showCities(List<String> cityNames) {
            // Clearing first keeps child positions aligned with the indexes of the new city list.
            cities.removeAllViews();
            // The error title shows only when the list is empty, which happens with no current
            // flight or when the city stream fails.
            findViewById(R.id.error_msg_title).setVisibility(cityNames.isEmpty() ? View.VISIBLE : View.GONE);
            for (String cityName : cityNames) {
                View row = getLayoutInflater().inflate(R.layout.pacm_weather_city, cities, false);
                ((TextView) row.findViewById(R.id.city)).setText(cityName);
                cities.addView(row);
            }
        }

        @Override
        public void showWeather(int index, Weather weather, WeatherPresenter.TempUnit tempUnit) {
            // The index is the city's position in the list passed to the most recent showCities
            // call.
            View row = cities.getChildAt(index);
            // The unit letter is appended only to the high and low temperatures; the current
            // temperature shows degrees alone.
            String unit = tempUnit == WeatherPresenter.TempUnit.CELSIUS ? "C" : "F";
            ((TextView) row.findViewById(R.id.condition)).setText(weather.getCondition());
            ((TextView) row.findViewById(R.id.currentTemp)).setText(degrees(weather.getCurrentTemp(), tempUnit));
            ((TextView) row.findViewById(R.id.temperature_high)).setText(getString(R.string.pacm_weather_high, degrees(weather.getHighTemp(), tempUnit) + unit));
            ((TextView) row.findViewById(R.id.temperature_low)).setText(getString(R.string.pacm_weather_low, degrees(weather.getLowTemp(), tempUnit) + unit));
            int imageId = weatherImageProvider.getImageId(weather.getConditionCode());
            // An id of zero means the provider has no image for this condition code, so the row
            // keeps the image from its layout.
            if (imageId != 0) {
                ((ImageView) row.findViewById(R.id.image)).setImageDrawable(VectorDrawableUtils.createVectorDrawable(WeatherActivity.this, imageId));
            }
        }

        @Override
        public void showError(int index, String cityName) {
            ((TextView) cities.getChildAt(index).findViewById(R.id.condition)).setText(getString(R.string.pacm_weather_unavailable, cityName));
        }
    };

    /** Temperatures arrive in Celsius; Fahrenheit is truncated toward zero, as on the featured card. */
    private String degrees(int celsius, WeatherPresenter.TempUnit tempUnit) {
        // For example, 21 °C gives 1.8 × 21 + 32 = 69.8, shown as 69; −21 °C gives −5.8, shown as
        // −5.
        return getString(R.string.pacm_degrees, tempUnit == WeatherPresenter.TempUnit.CELSIUS ? celsius : (int) (1.8f * celsius + 32));
    }

    public static Intent createIntent(Context context, WeatherScreenIntentDefinition definition) {
        return new Intent(context, WeatherActivity.class);
    }
}
