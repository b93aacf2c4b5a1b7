package aero.panasonic.inflight.services.data.iicore.datasource;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-flight system's configuration as the device it runs on sees it: its units, the seat
 * display first. The SDK reads it on the seat, where the seat display is this device itself.
 */
public class IICoreConfigDataSource {
    private static IICoreConfigDataSource instance;

    private final List<Object> config = new ArrayList<>();

    private IICoreConfigDataSource() {
        config.add(new SeatDisplayLru(InetAddress.getLoopbackAddress().getHostAddress()));
    }

    public static synchronized IICoreConfigDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new IICoreConfigDataSource();
        }
        return instance;
    }

    public List<Object> getIICoreConfig() {
        return config;
    }
}
