package aero.panasonic.inflight.services.user.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.user.v2.additional.Additional;
import aero.panasonic.inflight.services.user.v2.custom.Custom;
import aero.panasonic.inflight.services.user.v2.info.Info;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataV2Test {
    private final List<Object> started = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();
    private final IInFlightCallback callback = new IInFlightCallback() {
        public void onInitServiceComplete(Object service, String serviceName) {
            started.add(service);
        }

        public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            failed.add(serviceName + " " + error);
        }
    };

    @Test
    public void eachServiceStartsAndItsNoOpControllerKeepsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Additional.initService(context, callback, null);
        Custom.initService(context, callback, new InFlight());
        Info.initService(context, callback, null);
        assertEquals(3, started.size());

        Additional additional = (Additional) started.get(0);
        additional.add("seat", "12A");
        assertNull(additional.get("seat"));
        assertNull(additional.get());
        additional.synchronize();
        assertNull(additional.getConflicts());

        Custom custom = (Custom) started.get(1);
        custom.addCustomSetting("theme", new JSONObject().put("dark", true));
        assertNull(custom.getCustomSetting("theme"));
        assertNull(custom.getConflicts());

        Info info = (Info) started.get(2);
        info.setGroup(Info.FREQUENT_FLYER_INFO, new JSONObject().put("number", "TK123"));
        assertNull(info.getGroup(Info.FREQUENT_FLYER_INFO));
        assertNull(info.getAllGroups());
    }

    @Test
    public void withoutAContextNoServiceStarts() {
        Additional.initService(null, callback, null);
        Custom.initService(null, callback, null);
        Info.initService(null, callback, null);
        assertTrue(started.isEmpty());
        assertEquals("[additional_v2 ERROR_SERVICE_UNAVAILABLE, custom_v2 ERROR_SERVICE_UNAVAILABLE, info_v2 ERROR_SERVICE_UNAVAILABLE]",
                failed.toString());
    }
}
