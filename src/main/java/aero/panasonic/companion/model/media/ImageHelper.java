/*
 * Holds the injected Picasso instance so that code built without injection can load images through
 * getPicasso.
 */
package aero.panasonic.companion.model.media;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Loads media images for code outside injection.
 */
public class ImageHelper {
    private final Picasso picasso;

    @Inject
    public ImageHelper(Picasso picasso) {
        this.picasso = picasso;
    }

    public Picasso getPicasso() {
        return picasso;
    }
}
