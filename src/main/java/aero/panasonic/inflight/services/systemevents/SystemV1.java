package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The aircraft's system events (such as PA announcements), broadcast locally to the app while
 * subscribed.
 */
public class SystemV1 {
    private final String name;
    private final List<SystemV1Events> subscribed = new ArrayList<>();

    private SystemV1(String name) {
        this.name = name;
    }

    public static void initService(Context context, String name, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.SYSTEM_V1_SERVICE.getServiceName();
        InFlight compatibility = inFlight != null ? inFlight : new InFlight();
        if (compatibility.checkCompatibility(context, serviceName, "03.97.00.1", callback) && callback != null) {
            callback.onInitServiceComplete(new SystemV1(name), serviceName);
        }
    }

    public void subscribe(List<SystemV1Events> events) {
        subscribed.addAll(events);
    }

    public void unSubscribe(List<SystemV1Events> events) {
        subscribed.removeAll(events);
    }
}
