/*
 * Declares the Room database of favorites: one table of favorite entities at schema version 1,
 * reached through favoritesDao.
 */
package aero.panasonic.companion.model.favorites.v2;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The device's database of favorites.
 */
@Database(entities = FavoriteEntity.class, version = 1, exportSchema = false)
public abstract class FavoritesDatabase extends RoomDatabase {
    public abstract FavoritesDao favoritesDao();
}
