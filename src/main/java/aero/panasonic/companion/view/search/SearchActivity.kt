/*
 * Each keyboard action starts a new search, and the result list is redrawn for every emission.
 * search disposes any running subscription before starting the next one, so only the latest query
 * reaches show on the main thread. onDestroyInternal disposes whatever subscription is still
 * running.
 */
package aero.panasonic.companion.view.search

import aero.panasonic.companion.R
import aero.panasonic.companion.di.ContainerManager
import aero.panasonic.companion.model.media.ImageSource
import aero.panasonic.companion.model.search.GetSearchResults
import aero.panasonic.companion.model.search.SearchResult
import aero.panasonic.companion.view.BaseActivity
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory
import aero.panasonic.companion.view.entertainment.MediaList
import aero.panasonic.companion.view.entertainment.detail.MediaDetailActivity
import aero.panasonic.companion.view.entertainment.detail.MediaDetailPresenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast

import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * The search screen: the text typed in its field, sent with the keyboard's search action, lists
 * the matching media (a star marks favorites), each opening its detail; no text or no match shows the empty result. The
 * list follows later favorites changes until the next search.
 */
class SearchActivity : BaseActivity() {
    @Inject
    lateinit var getSearchResults: GetSearchResults
    @Inject
    lateinit var chromeDelegateFactory: ChromeDelegateFactory
    @Inject
    lateinit var picasso: Picasso

    private var search: Disposable? = null

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        super.onCreateInternal(savedInstanceState)
        // Injection must run before chromeDelegateFactory is read on the next line, because
        // reading a lateinit field earlier throws UninitializedPropertyAccessException.
        ContainerManager.getInstance().component.inject(this)
        val chromeDelegate = chromeDelegateFactory.create(this)
        chromeDelegate.setContentLayoutId(R.layout.pacm_search)
        chromeDelegate.setEnableBackNavigationArrow(true)
        setDelegates(chromeDelegate)
        setTitle(R.string.pacm_search)

        val field = findViewById<EditText>(R.id.search_field)
        field.hint = intent.getStringExtra(EXTRA_HINT)
        // Any editor action runs the search, not only the search action, and returning true marks
        // the action as handled.
        field.setOnEditorActionListener { view, _, _ ->
            search(view.text.toString().trim())
            true
        }
    }

    private fun search(query: String) {
        // Disposing first stops a slower earlier query from overwriting newer results; an empty
        // query also stops following the previous results.
        search?.dispose()
        if (query.isEmpty()) {
            show(emptyList())
            return
        }
        search = getSearchResults(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, {
                    // On error, the list falls back to its empty text, a short toast appears, and
                    // the subscription ends.
                    show(emptyList())
                    Toast.makeText(this, R.string.pacm_error, Toast.LENGTH_SHORT).show()
                })
    }

    private fun show(results: List<SearchResult>) {
        val list = MediaList.show(this, picasso)
        list.setEmptyText(R.string.pacm_search_no_results)
        for (result in results) {
            // Favourites get a space and U+2605 appended, so a favourite titled Title shows as
            // "Title ★".
            val title = if (result.isFavorite) "${result.media.title} \u2605" else result.media.title
            // Only media that is an ImageSource supplies images; any other media passes null.
            list.addRow(title, 0, (result.media as? ImageSource)?.images) {
                startActivity(MediaDetailActivity.createIntent(this, result.media.mediaUri, MediaDetailPresenter.Type.NORMAL))
            }
        }
        list.showEmptyIfNoRows(0)
    }

    override fun onDestroyInternal() {
        super.onDestroyInternal()
        // Ends any running search so that no further emission calls show on the finished activity.
        search?.dispose()
    }

    companion object {
        private const val EXTRA_HINT = "extra:hint"

        fun newIntent(context: Context, hint: String): Intent =
                Intent(context, SearchActivity::class.java).putExtra(EXTRA_HINT, hint)
    }
}
