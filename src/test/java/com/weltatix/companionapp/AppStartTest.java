package com.weltatix.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.SplashActivity;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withoutTheAircraftTheSplashOffersToConnect() throws Exception {
        AirServerStandIn.stop();
        Device device = new Device();
        Activity screen = device.launch();

        assertEquals(SplashActivity.class, screen.getClass());
        assertTrue(device.texts().toString(), device.texts().contains("Connect"));
        assertEquals(TurkishApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertTrue(ContainerManager.getInstance().getComponent().getAppConfiguration().getSplashView() instanceof
                com.weltatix.companionapp.view.TurkishSplashView);
    }

    @Test
    public void withTheAircraftTheSplashLeadsToTheFeaturedScreenAndItsScreenChangeIsReported() throws Exception {
        AirServerStandIn.start();
        int before = AirServerStandIn.call("GET", "/admin/analytics").getJSONArray("events").length();

        Activity screen = new Device().launch();

        assertEquals(FeaturedActivity.class, screen.getClass());
        AirServerStandIn.waitFor(() -> AirServerStandIn.call("GET", "/admin/analytics").toString().contains("\"Home\""), 20000);
        assertTrue(AirServerStandIn.call("GET", "/admin/analytics").getJSONArray("events").length() > before);
    }

    @Test
    public void featuredScreenShowsItsTitleInTheActionBar() {
        FeaturedScreenIntentDefinition definition = new FeaturedScreenIntentDefinition.Builder().title("Home").build();
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(FeaturedActivity.class,
                FeaturedActivity.createIntent(RuntimeEnvironment.getApplication(), definition)).setup().get();

        assertEquals("Home", screen.getSupportActionBar().getTitle().toString());
    }
}
