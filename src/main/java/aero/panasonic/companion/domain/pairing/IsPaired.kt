package aero.panasonic.companion.domain.pairing

import aero.panasonic.companion.connectivity.PairingManager
import io.reactivex.Observable
import javax.inject.Inject

class IsPaired @Inject constructor(private val pairingManager: PairingManager) {

    /**
     * Whether this device is paired with its seat now: one value, then the stream completes.
     */
    operator fun invoke(): Observable<Boolean> = Observable.fromCallable { pairingManager.isPaired }
}
