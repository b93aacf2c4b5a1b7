package aero.panasonic.inflight.services.mediaplayer;

/**
 * Requests an image from the shared image loader when run on the handler's thread.
 */
final class ImageLoadTask implements Runnable {
    private String imageUrl;
    private ImageTarget target;

    ImageLoadTask(String url, ImageTarget imageTarget) {
        imageUrl = url;
        target = imageTarget;
    }

    @Override
    public final void run() {
        // Reads the static loader at run time, so the loader from the latest renderSkin call is
        // used.
        SkinRenderer.imageLoader.get(imageUrl, target);
    }

}
