/*
 * Drives the account screen. When the configuration has no user accounts, it goes straight on to
 * the next screen. Otherwise the injected View sets the layout and wires Continue. Continue asks
 * the EditMyAccountFragment to save and goes on through LaunchActivityHelper only when saving
 * succeeds.
 */
package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.userdata.UserDataStore;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.appinfo.EditMyAccountFragment;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * The account screen: the user's e-mail and loyalty number. Continue keeps them and goes on to the
 * next screen; without user accounts it goes on at once.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The account screen's layout, which holds the EditMyAccountFragment.
     */
    public interface View {
        /**
         * Implementations set the activity's content and attach onContinue to its continue
         * control.
         */
        void onCreate(Activity activity, android.view.View.OnClickListener onContinue);
    }

    @Inject UserDataStore userDataStore;
    @Inject AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject View view;
    @Inject AppConfiguration appConfiguration;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject LaunchActivityHelper launchActivityHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
        if (!appConfiguration.supportsUserAccounts()) {
            launchActivityHelper.launch(this);
            // Returning here skips the layout and the delegates, since launch has already finished
            // this activity.
            return;
        }
        view.onCreate(this, v -> {
            // Looked up when Continue is clicked, so it is the fragment the layout holds at that
            // moment.
            EditMyAccountFragment account = (EditMyAccountFragment) getSupportFragmentManager().findFragmentById(R.id.pacm_edit_my_account);
            // When save returns false, the user stays on this screen.
            if (account.save()) {
                launchActivityHelper.launch(this);
            }
        });
        setDelegates(announcementDelegateFactory.create(this), connectivityDelegateFactory.create(this));
    }
}
