package aero.panasonic.companion.view;

import aero.panasonic.companion.R;

import android.app.Activity;

import javax.inject.Inject;

/**
 * The account screen's layout: the user's fields (EditMyAccountFragment) above a Continue button.
 */
public class LoginView implements LoginActivity.View {
    @Inject
    public LoginView() {
    }

    @Override
    public void onCreate(Activity activity, android.view.View.OnClickListener onContinue) {
        activity.setContentView(R.layout.pacm_activity_login);
        activity.findViewById(R.id.pacm_login_continue).setOnClickListener(onContinue);
    }
}
