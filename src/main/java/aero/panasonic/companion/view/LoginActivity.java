package aero.panasonic.companion.view;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.userdata.UserDataStore;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;

import android.os.Bundle;

import javax.inject.Inject;

/**
 * The account screen: the user's e-mail and loyalty number.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The account screen's fields.
     */
    public interface View {
    }

    @Inject UserDataStore userDataStore;
    @Inject AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject View view;
    @Inject AppConfiguration appConfiguration;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject LaunchActivityHelper launchActivityHelper;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
    }
}
