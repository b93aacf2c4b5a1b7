package aero.panasonic.companion.model.favorites.v2

/**
 * A favorite media item, kept by its media URI. Compile-only shell for search; the favorites
 * issue (10) makes it the store's entity.
 */
data class FavoriteEntity(val mediaUri: String)
