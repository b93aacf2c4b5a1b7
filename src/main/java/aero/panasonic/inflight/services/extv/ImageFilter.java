/*
 * Wraps one Images so it can serve as a filter. toParcelable sends only the image's URL, and
 * equality and hashing both delegate to the wrapped image, which keeps the two consistent.
 */
package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;

final class ImageFilter extends FilterBase {
    private Images images;

    protected ImageFilter(final Images img) {
        super();
        images = img;
    }

    @Override
    protected EPGFilterParcelable toParcelable() {
        return new EPGFilterParcelable(images.getUrl());
    }

    @Override
    public boolean equals(final Object obj) {
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof ImageFilter)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        ImageFilter filter = (ImageFilter) obj;
        if (images.equals(filter.images)) {
            return true;

        }
        return false;
    }

    @Override
    public int hashCode() {
        return 0 + images.hashCode();
    }
}
