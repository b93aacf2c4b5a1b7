package com.weltatix.companionapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): starts it from the launcher, taps the texts given
 * in -Dtaps (comma-separated) in order, then writes the screen to -Dshot (target/screen.png) and
 * prints the texts it shows. Not a test: surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.launch();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                device.tap(tap.trim());
            }
        }
        Activity screen = device.current();
        String shot = System.getProperty("shot", "target/screen.png");
        device.shot(shot);
        System.out.println("SCREEN " + screen.getClass().getName() + " -> " + shot);
        for (String text : device.texts()) {
            System.out.println("  " + text);
        }
    }
}
