package aero.panasonic.companion.model.favorites

import aero.panasonic.companion.model.favorites.v2.FavoritesDao

import io.reactivex.Observable

import javax.inject.Inject

/**
 * Emits each time the favorites change after the call (the store's first emission is how they
 * are now, so it is skipped).
 */
class FavoritesChanges @Inject constructor(private val favoritesDao: FavoritesDao) {
    operator fun invoke(): Observable<Unit> = favoritesDao.getAll().skip(1).map { Unit }.toObservable()
}
