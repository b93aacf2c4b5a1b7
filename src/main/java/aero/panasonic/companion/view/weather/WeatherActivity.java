package aero.panasonic.companion.view.weather;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.WeatherScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.weather.WeatherImageProvider;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegateFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * The weather of the flight's cities, in the screen chrome with the menu.
 */
public class WeatherActivity extends BaseActivity {
    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject NavToolbarDelegateFactory navToolbarDelegateFactory;
    @Inject WeatherPresenter presenter;
    @Inject WeatherImageProvider weatherImageProvider;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);

        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_weather);
        chromeDelegate.setToolbarDelegate(navToolbarDelegateFactory.create(chromeDelegate));
        setDelegates(chromeDelegate, announcementDelegateFactory.create(this), connectivityDelegateFactory.create(this));
    }

    public static Intent createIntent(Context context, WeatherScreenIntentDefinition definition) {
        return new Intent(context, WeatherActivity.class);
    }
}
