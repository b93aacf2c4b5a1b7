package aero.panasonic.companion.model.favorites.v2

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * The favorites store. Compile-only shell for search, holding no favorites: each stream emits
 * once, nothing is a favorite. The favorites issue (10) makes it the real store.
 */
open class FavoritesDao @Inject constructor() {
    open fun getAll(): Flowable<List<FavoriteEntity>> = Flowable.just(emptyList())

    open fun itemCount(mediaUri: String): Flowable<Int> = Flowable.just(0)
}
