/*
 * Wraps a native image-stream library in a lazily created single instance and relays each received
 * image URL to one registered listener. The stream can be joined either by address and port or by
 * channel number, and the two modes exclude each other: enabling one first turns the other off.
 * The static imageReceived entry point looks up the instance and forwards the URL.
 */
package aero.panasonic.inflight.services.map;

public class ImageStream {
    static {
        // Loads the native library when the class initializes, before any native method runs.
        System.loadLibrary("imagestream");
    }

    public interface ImageStreamListener {
        void onImageReceived(String imageURL);
    }

    private static ImageStream instance = null;

    public static ImageStream getInstance() {
        if (instance == null) {
            synchronized (ImageStream.class) {
                if (instance == null) {
                    instance = new ImageStream();
                }
            }
        }

        return instance;
    }

    private ImageStreamListener imageListener;

    private boolean streamEnabled;
    private boolean channelEnabled;

    private ImageStream() {
        initImageStream();
    }

    public void setImageListener(ImageStreamListener imageListener) {
        this.imageListener = imageListener;
    }

    public void enableStream(boolean enable, String ip, int port) {
        // Acts only on a change of state, so a second enableStream(true, ip, port) with a new
        // address is ignored until the stream is disabled.
        if (streamEnabled != enable) {
            streamEnabled = enable;

            if (streamEnabled) {
                // Leaves any joined channel first. A channel that was never enabled makes this
                // call a no-op.
                enableChannel(false, 0);

                joinImageStream(ip, port);
            } else {
                leaveImageStream();
            }
        }
    }

    public void enableChannel(boolean enable, int channel) {
        if (channelEnabled != enable) {
            channelEnabled = enable;

            if (channelEnabled) {
                enableStream(false, "", 0);

                joinImageStreamByChannel(channel);
            } else {
                leaveImageStreamByChannel();
            }
        }
    }

    public static void imageReceived(String imageURL) {
        ImageStream self = getInstance();

        // Drops the image when no listener is set or the URL is null.
        if (self.imageListener != null && imageURL != null) {
            self.imageListener.onImageReceived(imageURL);
        }
    }

    public static native void initImageStream();
    public static native void joinImageStream(String ip, int port);
    public static native void joinImageStreamByChannel(int channel);
    public static native void leaveImageStream();
    public static native void leaveImageStreamByChannel();
}
