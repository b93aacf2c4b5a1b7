package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.view.BaseFragment;

/**
 * A fragment that the component injects; it adds no view of its own.
 */
public class EditMyAccountFragment extends BaseFragment {
}
