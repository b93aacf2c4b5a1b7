package aero.panasonic.companion.model.favorites.v2;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A favorite media item, kept once by its media URI.
 */
@Entity(tableName = "favorites")
public class FavoriteEntity {
    @PrimaryKey
    @NonNull
    public final String mediaUri;

    public FavoriteEntity(@NonNull String mediaUri) {
        this.mediaUri = mediaUri;
    }
}
