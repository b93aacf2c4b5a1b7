package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.userdata.UserDataStore;
import aero.panasonic.companion.view.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import javax.inject.Inject;

/**
 * The user's account fields: shows the e-mail and loyalty number that the user data holds and
 * keeps the edited ones on save. The loyalty number is left out when the configuration hides it.
 */
public class EditMyAccountFragment extends BaseFragment {
    @Inject UserDataStore userDataStore;
    @Inject AppConfiguration appConfiguration;

    private EditText emailField;
    private EditText loyaltyNumberField;
    private View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pacm_fragment_edit_my_account, container, false);
        emailField = view.findViewById(R.id.pacm_email);
        loyaltyNumberField = view.findViewById(R.id.pacm_loyalty_number);
        errorView = view.findViewById(R.id.pacm_account_error);
        view.findViewById(R.id.pacm_loyalty_number_group).setVisibility(appConfiguration.hideLoyaltyNumber() ? View.GONE : View.VISIBLE);
        emailField.setText(userDataStore.getEmail());
        loyaltyNumberField.setText(userDataStore.getLoyaltyNumber());
        return view;
    }

    /**
     * Keeps the fields in the user data and returns true, unless the configuration requires them
     * and one is empty: then it shows why and returns false.
     */
    public boolean save() {
        String email = emailField.getText().toString().trim();
        String loyaltyNumber = loyaltyNumberField.getText().toString().trim();
        boolean showsLoyaltyNumber = !appConfiguration.hideLoyaltyNumber();
        if (appConfiguration.requireLoginFields() && (email.isEmpty() || (showsLoyaltyNumber && loyaltyNumber.isEmpty()))) {
            errorView.setVisibility(View.VISIBLE);
            return false;
        }
        userDataStore.setEmail(email);
        if (showsLoyaltyNumber) {
            userDataStore.setLoyaltyNumber(loyaltyNumber);
        }
        return true;
    }
}
