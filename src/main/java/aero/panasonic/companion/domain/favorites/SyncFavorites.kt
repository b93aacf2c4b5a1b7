/*
 * Syncs both directions from a single snapshot of local and remote favorites. First the
 * remote-only items are added to the device, then the local-only items are added remotely. Errors
 * are logged and still passed on downstream.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.media.Media
import javax.inject.Inject
import org.slf4j.LoggerFactory

class SyncFavorites @Inject constructor(
    private val addFavoritesLocal: AddFavoritesLocal,
    private val addFavoritesRemote: AddFavoritesRemote,
    private val getLocalAndRemoteFavorites: GetLocalAndRemoteFavorites,
) {

    companion object {
        private val LOG = LoggerFactory.getLogger(SyncFavorites::class.java)
    }

    operator fun invoke() = getLocalAndRemoteFavorites()
        .firstOrError()
        .flatMapCompletable { (localFavorites, remoteFavorites) ->
            addItemsToDevice(localFavorites, remoteFavorites)
                .andThen(addItemsToSeatback(localFavorites, remoteFavorites))
        }
        .doOnError { t -> LOG.error("Error syncing favs items", t) }


    private fun addItemsToDevice(localFavorites: List<Media>, remoteFavorites: List<Media>) =
        addFavoritesLocal(remoteFavorites - localFavorites)

    private fun addItemsToSeatback(localFavorites: List<Media>, remoteFavorites: List<Media>) =
        addFavoritesRemote(localFavorites - remoteFavorites)

}
