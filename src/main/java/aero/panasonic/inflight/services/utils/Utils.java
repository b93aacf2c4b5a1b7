package aero.panasonic.inflight.services.utils;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the SDK's services.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * Whether the address is one of this device's own (loopback or a local interface's).
     */
    public static boolean isLocal(String ip) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The SHA-256 of the text's UTF-8 bytes, as 64 lower-case hex digits.
     */
    public static String computeSHA256(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * A size in density-independent pixels, in pixels of this device's screen.
     */
    public static int convertSizeToDeviceDependent(int size, Context context) {
        return Math.round(size * context.getResources().getDisplayMetrics().density);
    }
}
