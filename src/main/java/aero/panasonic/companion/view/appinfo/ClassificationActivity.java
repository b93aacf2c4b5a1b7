/*
 * Lists the parental controls' rating options as radio buttons, in the chrome with a back arrow,
 * and checks the one whose name matches the current limit. Tapping an option saves it as the limit
 * through ParentalControlsManager and closes the screen.
 */
package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.R;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.media.filter.FilterOption;
import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import javax.inject.Inject;

/**
 * The configured ratings, the current limit checked: the one the user picks becomes the highest
 * rating allowed.
 */
public class ClassificationActivity extends BaseActivity {
    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject ParentalControlsManager parentalControlsManager;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_classification);
        chromeDelegate.setEnableBackNavigationArrow(true);
        setDelegates(chromeDelegate);

        RadioGroup group = findViewById(R.id.pacm_classifications);
        // A null limit leaves every button unchecked.
        FilterOption limit = parentalControlsManager.getRatingLimit();
        for (FilterOption option : parentalControlsManager.getFilterOptions()) {
            RadioButton button = new RadioButton(this);
            button.setText(option.name);
            // Compared by name, so a different FilterOption instance with the same name still
            // matches.
            button.setChecked(limit != null && limit.name.equals(option.name));
            button.setOnClickListener(v -> {
                // The screen closes right after the limit is saved; there is no separate confirm
                // step.
                parentalControlsManager.setRatingLimit(option);
                finish();
            });
            group.addView(button);
        }
    }
}
