/*
 * Lists a category's media as rows that open each item's detail screen, shown only while connected
 * to the plane. The presenter reads the category's media from the DAO on an io thread and passes
 * the list to the attached view on the main thread. The view then builds one row per item. The
 * detail type set at construction reaches every row through createView. This lets one class serve
 * both the header, which passes its own type, and the media-categories row, which takes NORMAL.
 */
package aero.panasonic.companion.view.featured

import aero.panasonic.companion.model.media.ImageSource
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.dao.MediaDao
import aero.panasonic.companion.view.config.FeaturedModule
import aero.panasonic.companion.view.config.Module
import aero.panasonic.companion.view.entertainment.MediaList
import aero.panasonic.companion.view.entertainment.detail.MediaDetailActivity
import aero.panasonic.companion.view.entertainment.detail.MediaDetailPresenter

import android.content.Context
import android.widget.LinearLayout

import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * The items of a category from the aircraft's metadata (the header's showcase, a media categories
 * row), each its title with its first image, opening its detail in the given style; shown while
 * connected to the plane.
 */
class FeaturedMediaModule(categoryId: String, mediaDao: MediaDao, private val picasso: Picasso,
    private val detailType: MediaDetailPresenter.Type = MediaDetailPresenter.Type.NORMAL) :
    FeaturedModule<FeaturedMediaModule.Presenter, FeaturedMediaModule.ItemsView> {

  override val presenter = Presenter(categoryId, mediaDao)

  override fun shouldDisplay(params: FeaturedDisplayParams): Observable<Boolean> =
      Observable.just(params.connectedToPlane)

  override fun createView(context: Context) = ItemsView(context, picasso, detailType)

  class Presenter(private val categoryId: String, private val mediaDao: MediaDao) : Module.Presenter<ItemsView> {
    private val disposable = CompositeDisposable()
    private var view: ItemsView? = null

    override fun attachView(v: ItemsView) {
      view = v
    }

    override fun present() {
      // fromCallable defers the query until subscription, so it runs on the io scheduler and not
      // on the caller's thread.
      disposable += Single.fromCallable { mediaDao.getMediaForCategoryId(categoryId) }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeBy(onSuccess = { view?.showItems(it) })
    }

    override fun detachView() {
      view = null
      // Cancelling a pending query keeps its result from reaching a view attached later.
      disposable.clear()
    }
  }

  class ItemsView(context: Context, private val picasso: Picasso, private val detailType: MediaDetailPresenter.Type) : LinearLayout(context) {
    init {
      orientation = VERTICAL
    }

    fun showItems(items: List<Media>) {
      // Existing rows are removed first, so presenting again replaces the list instead of
      // appending to it.
      removeAllViews()
      for (item in items) {
        // Media that is not an ImageSource passes null images to the row.
        val row = MediaList.newRow(this, picasso, item.title, 0, (item as? ImageSource)?.images)
        row.setOnClickListener { context.startActivity(MediaDetailActivity.createIntent(context, item.mediaUri, detailType)) }
        addView(row)
      }
    }
  }
}
