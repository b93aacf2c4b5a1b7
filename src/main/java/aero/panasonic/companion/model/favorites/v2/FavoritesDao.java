package aero.panasonic.companion.model.favorites.v2;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The favorites store. Its streams emit now and again on each change; a favorite that is already
 * there is not added again.
 */
@Dao
public interface FavoritesDao {
    @Query("SELECT * FROM favorites")
    Flowable<List<FavoriteEntity>> getAll();

    @Query("SELECT COUNT(*) FROM favorites WHERE mediaUri = :mediaUri")
    Flowable<Integer> itemCount(String mediaUri);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<FavoriteEntity> favorites);

    @Query("DELETE FROM favorites WHERE mediaUri IN (:mediaUris)")
    void delete(List<String> mediaUris);
}
