package aero.panasonic.inflight.services.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files that the user data keeps in the app's internal storage.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * The whole stream as text, in the platform's charset (the one String.getBytes() wrote it in),
     * and closes the stream. A read error ends the text where it happened.
     */
    public static String inputStreamToString(InputStream inputStream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.exception(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return bytes.toString();
    }
}
