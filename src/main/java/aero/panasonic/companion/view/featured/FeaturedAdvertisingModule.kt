/*
 * Decides whether the advertising slot shows, and fills its image view with a banner or a fallback
 * drawable. The module owns one Presenter. After attachView, present falls back at once when there
 * is no zone path. Otherwise it starts the advertising service and, from that service's completion
 * callback, asks for the zone's banner in the device language. A received banner's content URL
 * goes to the view for Picasso to load. A failed service start or a banner error falls back to the
 * source's default image.
 */
package aero.panasonic.companion.view.featured

import aero.panasonic.companion.configuration.FeaturedAdvertisingModuleSource
import aero.panasonic.companion.model.media.parsing.NodeUtils
import aero.panasonic.companion.view.config.FeaturedModule
import aero.panasonic.companion.view.config.Module
import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.advertising.AdvertisingAttributes
import aero.panasonic.inflight.services.advertising.AdvertisingV1
import aero.panasonic.inflight.services.advertising.Banner

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.squareup.picasso.Picasso

import io.reactivex.Observable

/**
 * The banner that the aircraft's advertising gives for the screen's zone, its image loaded
 * through Picasso; the source's default image when it has one and no banner comes.
 */
class FeaturedAdvertisingModule(private val source: FeaturedAdvertisingModuleSource,
                                zonePath: String?,
                                context: Context,
                                inFlight: InFlight,
                                private val picasso: Picasso) :
    FeaturedModule<FeaturedAdvertisingModule.Presenter, FeaturedAdvertisingModule.BannerView> {

  override val presenter = Presenter(context, zonePath, inFlight, source)

  /** Without the plane no banner comes, so only a default image can show. */
  override fun shouldDisplay(params: FeaturedDisplayParams): Observable<Boolean> =
      Observable.just(params.connectedToPlane || source.defaultImageId != source.DEFAULT_IMAGE_NONE)

  override fun createView(context: Context) = BannerView(context, picasso)

  class Presenter(private val context: Context,
                  private val zonePath: String?,
                  private val inFlight: InFlight,
                  private val source: FeaturedAdvertisingModuleSource) : Module.Presenter<BannerView> {
    // Set only between attachView and detachView. The callbacks read it with ?. so an answer that
    // arrives after detach is dropped.
    private var view: BannerView? = null

    override fun attachView(v: BannerView) {
      view = v
    }

    override fun present() {
      if (zonePath == null) {
        // With no zone to ask for, the default image is the only thing that can show.
        return showDefault()
      }
      // The service starts asynchronously, so the banner request can only be made once
      // onInitServiceComplete hands over the instance.
      AdvertisingV1.initService(context, object : IInFlightCallback {
        override fun onInitServiceComplete(service: Any?, serviceName: String?) {
          (service as AdvertisingV1).requestBannerByZonePath(zonePath, AdvertisingAttributes(NodeUtils.getLanguageCode(context)),
              object : AdvertisingV1.OnBannerReceiveListener {
                override fun onBannerReceived(banner: Banner) {
                  view?.showBanner(banner.contentUrl)
                }

                override fun onError(error: AdvertisingV1.Error?) = showDefault()
              })
        }

        override fun onInitServiceFailed(serviceName: String?, error: InFlight.Error?) = showDefault()
      }, inFlight)
    }

    private fun showDefault() {
      // A source whose id equals DEFAULT_IMAGE_NONE has no fallback, and the view is then left as
      // it was rather than cleared.
      if (source.defaultImageId != source.DEFAULT_IMAGE_NONE) {
        view?.setImageResource(source.defaultImageId)
      }
    }

    override fun detachView() {
      view = null
    }
  }

  class BannerView(context: Context, private val picasso: Picasso) : ImageView(context) {
    init {
      // Full width with height from content; adjustViewBounds makes the height follow the image's
      // aspect ratio, so a 600 by 100 banner in a 1200-pixel-wide slot is 200 pixels tall.
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      adjustViewBounds = true
    }

    fun showBanner(url: String) {
      picasso.load(url).into(this)
    }
  }
}
