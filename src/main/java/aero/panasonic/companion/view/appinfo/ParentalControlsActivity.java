/*
 * Injects its fields, then lets the chrome delegate set the content layout with a back arrow, and
 * only after that finds the views in that layout and wires the two buttons. The limit text and the
 * remove button are refreshed from the parental controls manager on every resume and right after
 * the limit is removed. A limit chosen on the classification screen therefore shows when the user
 * comes back here.
 */
package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.R;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.media.filter.FilterOption;
import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

/**
 * The parental controls: shows the highest rating allowed, opens the classifications to change
 * it and takes the limit off.
 */
public class ParentalControlsActivity extends BaseActivity {
    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject ParentalControlsManager parentalControlsManager;

    private TextView limitView;
    private View removeLimitButton;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Injection has to come first, since chromeDelegateFactory and parentalControlsManager
        // stay null until it runs.
        ContainerManager.getInstance().getComponent().inject(this);
        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_parental_controls);
        // With the back arrow on, ChromeDelegate's onCreate uses this layout directly as the
        // content view, without the nav drawer frame.
        chromeDelegate.setEnableBackNavigationArrow(true);
        setDelegates(chromeDelegate);

        limitView = findViewById(R.id.pacm_parental_limit);
        removeLimitButton = findViewById(R.id.pacm_remove_limit);
        findViewById(R.id.pacm_change_rating).setOnClickListener(v -> startActivity(new Intent(this, ClassificationActivity.class)));
        removeLimitButton.setOnClickListener(v -> {
            // A null limit means no limit, so showLimit then shows the no-limit text and hides
            // this button.
            parentalControlsManager.setRatingLimit(null);
            showLimit();
        });
    }

    @Override
    public void onResumeInternal() {
        super.onResumeInternal();
        // Runs on each return to the screen, which covers coming back from ClassificationActivity
        // with a new limit.
        showLimit();
    }

    private void showLimit() {
        FilterOption limit = parentalControlsManager.getRatingLimit();
        // A limit whose name is PG shows as PG; with no limit the no-limit string shows instead,
        // and the remove button appears only when there is a limit to remove.
        limitView.setText(limit != null ? limit.name : getString(R.string.pacm_no_limit));
        removeLimitButton.setVisibility(limit != null ? View.VISIBLE : View.GONE);
    }
}
