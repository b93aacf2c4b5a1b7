/*
 * Each static level method passes straight to the android.util.Log method of the same level, and
 * exception logs a throwable's full stack trace.
 */
package aero.panasonic.inflight.services.utils;

/**
 * The SDK's log: every line goes to the Android log under the caller's tag.
 */
public final class Log {
    /**
     * Only static use; no instances.
     */
    private Log() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Error level under the fixed tag "InFlight", since no caller tag is taken.
     */
    public static void exception(Throwable t) {
        android.util.Log.e("InFlight", android.util.Log.getStackTraceString(t));
    }
}
