/*
 * Shows the current flight's number, route and times whatever the connection state. The presenter
 * subscribes to the provider's flight stream on an io thread and passes each FlightInfo to the
 * attached view on the main thread. The view rebuilds its text lines on every update. An error
 * shows the no-flight line and ends the stream. detachView drops the view and cancels the
 * subscription, so updates flow only between present and detach.
 */
package aero.panasonic.companion.view.featured

import aero.panasonic.companion.R
import aero.panasonic.companion.model.flight.FlightInfo
import aero.panasonic.companion.model.flight.FlightInfoProvider
import aero.panasonic.companion.view.config.FeaturedModule
import aero.panasonic.companion.view.config.Module

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

/**
 * The current flight: its number, from and to cities, departure and estimated arrival times; the
 * no-flight text while there is none.
 */
class FeaturedFlightModule(flightInfoProvider: FlightInfoProvider) :
    FeaturedModule<FeaturedFlightModule.Presenter, FeaturedFlightModule.FlightView> {

  override val presenter = Presenter(flightInfoProvider)

  override fun shouldDisplay(params: FeaturedDisplayParams): Observable<Boolean> = Observable.just(true)

  override fun createView(context: Context) = FlightView(context)

  class Presenter(private val flightInfoProvider: FlightInfoProvider) : Module.Presenter<FlightView> {
    // Holds the flight subscription so that detachView can cancel it; clear, unlike dispose,
    // leaves the container usable for the next present.
    private val disposable = CompositeDisposable()
    private var view: FlightView? = null

    override fun attachView(v: FlightView) {
      view = v
    }

    override fun present() {
      disposable += flightInfoProvider.flightInfo()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeBy(onNext = { view?.show(it) }, onError = { view?.show(FlightInfo.None()) })
    }

    override fun detachView() {
      view = null
      disposable.clear()
    }
  }

  class FlightView(context: Context) : LinearLayout(context) {
    init {
      orientation = VERTICAL
      // 16 density-independent pixels converted to pixels, for example 32 on a screen of density
      // 2.0.
      val padding = (16 * resources.displayMetrics.density).toInt()
      setPadding(padding, padding, padding, padding)
    }

    fun show(flightInfo: FlightInfo) {
      // The previous update's lines are removed first, so each update replaces them instead of
      // adding more.
      removeAllViews()
      // Any other kind of FlightInfo, None included, gets the single no-flight line.
      if (flightInfo !is FlightInfo.Current) {
        addLine(resources.getString(R.string.pacm_no_flight))
        return
      }
      val flight = flightInfo.currentFlightInfo.flight
      addLine(flight.flightNumber)
      addLine(flight.flightDetail)
      addLine(resources.getString(R.string.pacm_flight_times,
          time(flight.departureDateTime), time(flightInfo.currentFlightInfo.estimatedArrivalTime)))
    }

    private fun addLine(text: String) {
      addView(TextView(context).also { it.text = text })
    }

    /** The hour and minute of an ISO time, in its own zone; the text as given when it is none. */
    private fun time(iso: String) = runCatching { DateTime.parse(iso).toString("HH:mm") }.getOrDefault(iso)
  }
}
