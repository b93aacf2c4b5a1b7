/*
 * Supplies SplashActivity's layout and connect button: onCreate sets the layout and caches the
 * holder, which showConnect later fills with the connect wrapper.
 */
package com.weltatix.companionapp.view;

import aero.panasonic.companion.view.SplashActivity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.weltatix.companionapp.R;

public class TurkishSplashView implements SplashActivity.View {

    private FrameLayout connectHolder;

    @Override
    public void onCreate(Activity activity) {
        activity.setContentView(R.layout.activity_splash);
        connectHolder = activity.findViewById(R.id.connect_holder);
    }

    @Override
    public void showConnect(Activity activity, View.OnClickListener onConnectClicked) {
        // onCreate must run first so connectHolder is set; the button is then found through the
        // activity once the wrapper is attached.
        activity.getLayoutInflater().inflate(R.layout.pacm_splash_connect_wrapper, connectHolder, true);
        activity.findViewById(R.id.btn_connect).setOnClickListener(onConnectClicked);
    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
