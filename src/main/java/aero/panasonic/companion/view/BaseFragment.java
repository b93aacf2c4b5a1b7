package aero.panasonic.companion.view;

import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.analytics.AnalyticsVisitable;
import aero.panasonic.companion.analytics.AnalyticsVisitor;
import aero.panasonic.companion.di.ContainerManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import javax.inject.Inject;

/**
 * Base class for Fragments that report a screen change to the configured analytics subsystem
 * on resume.
 *
 * By default the accept method returns null, so no analytics name is associated with the
 * Fragment; subclasses can override it.
 */
public class BaseFragment extends Fragment implements AnalyticsVisitable {
    @Inject AnalyticsManager analyticsManager;
    private ContainerManager containerManager = ContainerManager.getInstance();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection happens before super.onCreate so analyticsManager is set before any code the
        // framework reaches from there.
        containerManager.getComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume; the name recorded depends on what accept returns.
        analyticsManager.screenChange(this);
    }
    
    @Override
    public String accept(AnalyticsVisitor visitor) {
        return null;
    }
}
