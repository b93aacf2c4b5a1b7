package aero.panasonic.companion.view;

import aero.panasonic.companion.R;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import javax.inject.Inject;

public abstract class CustomLayoutInflatorActivity extends AppCompatActivity {
    @Inject LayoutInflater.Factory factory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be installed before super.onCreate. AppCompat sets its own factory there only when
        // none exists, and a LayoutInflater throws if a second factory is set.
        getLayoutInflater().setFactory2(new LayoutInflater.Factory2(){
            @Override
            public View onCreateView(View parent, String name,
                                     Context context, AttributeSet attrs)
            {
                // Both overloads ignore the parent view and forward to the injected factory. The
                // field is read at inflation time, so it must be set before any view is inflated.
                return factory.onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return factory.onCreateView(name, context, attrs);
            }
        });
        super.onCreate(savedInstanceState);

        // Portrait is forced only when the resource flag is true and the subclass does not opt
        // out.
        if (getResources().getBoolean(R.bool.pacm_config_force_portrait) && !overrideOrientationLock()) {
            // Force phone orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * This can be overriden in a sublcass to avoid forcing the orientation lock and instead
     * allow the the landscape layout to be loaded if available, and just be rendered in
     * portrait.
     *
     * @return false by default. Returns flag to use portrait layout in all screen sizes.
     */
    protected boolean overrideOrientationLock() {
        return false;
    }
}
