package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.R;
import aero.panasonic.companion.model.media.filter.FilterOption;
import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.view.delegate.SimpleActivityDelegate;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * While a parental limit is on, shows it in the action bar ("Up to PG"); tapping it opens the
 * parental controls. The screen's menu is made again on each resume, so a changed limit shows.
 */
class ParentalIndicatorDelegate extends SimpleActivityDelegate {
    private final Activity activity;
    private final ParentalControlsManager parentalControlsManager;

    ParentalIndicatorDelegate(Activity activity, ParentalControlsManager parentalControlsManager) {
        this.activity = activity;
        this.parentalControlsManager = parentalControlsManager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        FilterOption limit = parentalControlsManager.getRatingLimit();
        if (limit == null) {
            return false;
        }
        menu.add(Menu.NONE, R.id.pacm_parental_indicator, Menu.NONE, activity.getString(R.string.pacm_parental_limit_on, limit.name))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.pacm_parental_indicator) {
            return false;
        }
        activity.startActivity(new Intent(activity, ParentalControlsActivity.class));
        return true;
    }

    @Override
    public void onResume() {
        activity.invalidateOptionsMenu();
    }
}
