/*
 * Lets an activity treat several delegates as one. The lifecycle calls go to all of them in array
 * order, while the event calls stop at the first delegate that handles the event. The order given
 * to the constructor is therefore the priority order for back presses, menu selections and keys.
 */
package aero.panasonic.companion.view.delegate;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Forwards each lifecycle step to its delegates in order. An event is consumed by the first
 * delegate that returns true; the ones after it don't see it. Every delegate gets to add its
 * options menu items.
 */
public class CompositeDelegate implements ActivityDelegate {
    /**
     * Held as passed; with no delegates every call does nothing and every boolean method returns
     * false.
     */
    private final ActivityDelegate[] delegates;

    public CompositeDelegate(ActivityDelegate... delegates) {
        this.delegates = delegates;
    }

    @Override
    public void onCreate() {
        for (ActivityDelegate delegate : delegates) delegate.onCreate();
    }

    @Override
    public void onPostCreate() {
        for (ActivityDelegate delegate : delegates) delegate.onPostCreate();
    }

    @Override
    public void onStart() {
        for (ActivityDelegate delegate : delegates) delegate.onStart();
    }

    @Override
    public void onResume() {
        for (ActivityDelegate delegate : delegates) delegate.onResume();
    }

    @Override
    public void onPause() {
        for (ActivityDelegate delegate : delegates) delegate.onPause();
    }

    @Override
    public void onStop() {
        for (ActivityDelegate delegate : delegates) delegate.onStop();
    }

    @Override
    public void onDestroy() {
        for (ActivityDelegate delegate : delegates) delegate.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // A delegate that consumes the press here, such as the chrome closing its drawer, keeps
        // the later delegates from seeing it.
        for (ActivityDelegate delegate : delegates) if (delegate.onBackPressed()) return true;
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = false;
        // Uses a non-short-circuit OR so every delegate runs; for example, results false, true,
        // false give true, with all three having had the chance to add items.
        for (ActivityDelegate delegate : delegates) created |= delegate.onCreateOptionsMenu(menu);
        return created;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (ActivityDelegate delegate : delegates) if (delegate.onOptionsItemSelected(item)) return true;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (ActivityDelegate delegate : delegates) if (delegate.onKeyDown(keyCode, event)) return true;
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (ActivityDelegate delegate : delegates) if (delegate.onKeyUp(keyCode, event)) return true;
        return false;
    }
}
