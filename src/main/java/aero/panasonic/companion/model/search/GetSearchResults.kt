/*
 * Turns a text query into search results tagged with favourite status, rerunning the search
 * whenever favourites change; seeding with Unit makes one run start at once.
 */
package aero.panasonic.companion.model.search

import aero.panasonic.companion.domain.favorites.IsFavorite
import aero.panasonic.companion.model.favorites.FavoritesChanges
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.view.config.SearchConfiguration

import io.reactivex.Observable

import javax.inject.Inject

class GetSearchResults @Inject constructor(
    private val getSearchMedia: GetSearchMedia,
    private val isFavorite: IsFavorite,
    private val favoritesChanges: FavoritesChanges,
    private val searchConfiguration: SearchConfiguration
) {

    operator fun invoke(query: String): Observable<List<SearchResult>> {
        return favoritesChanges()
            .startWith(Unit)
            .flatMap {
                // toList waits for getSearchMedia to complete, so each run emits one combined
                // list.
                getSearchMedia(query)
                    .flatMap { mediaToSearchResult(it) }
                    .toList()
                    .toObservable()
            }
    }

    private fun mediaToSearchResult(media: List<Media>): Observable<SearchResult> {
        return Observable.fromIterable(media)
            .filter {
                // An empty type set allows every item; otherwise the exact runtime class must be
                // listed, so subclasses are excluded.
                searchConfiguration.supportedSearchTypes.isEmpty() ||
                        searchConfiguration.supportedSearchTypes.contains(it::class.java)
            }
            .concatMapSingle { item ->
                isFavorite(item)
                    .first(false)
                    .map { isFavorite -> SearchResult(item, isFavorite) }
            }
    }
}
