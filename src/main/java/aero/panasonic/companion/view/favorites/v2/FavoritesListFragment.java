package aero.panasonic.companion.view.favorites.v2;

import aero.panasonic.companion.view.BaseFragment;

/**
 * A fragment that the component injects; it adds no view of its own.
 */
public class FavoritesListFragment extends BaseFragment {
}
