package aero.panasonic.companion.view.search

import aero.panasonic.companion.view.BaseActivity
import android.content.Context
import android.content.Intent

/**
 * The search screen.
 */
class SearchActivity : BaseActivity() {
    companion object {
        private const val EXTRA_HINT = "extra:hint"

        fun newIntent(context: Context, hint: String): Intent =
                Intent(context, SearchActivity::class.java).putExtra(EXTRA_HINT, hint)
    }
}
