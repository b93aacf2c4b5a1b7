package aero.panasonic.inflight.services.user.v2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.sync.IRemoteSyncAdapter;
import aero.panasonic.inflight.services.sync.RemoteSyncAdapterManager;
import aero.panasonic.inflight.services.sync.RemoteSyncAdapterManager.GroupName;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeSyncControllerTest {

    /** A seat adapter answering each method name from a map, keeping the last request. */
    private static class Seat implements IRemoteSyncAdapter {
        final Map<String, String> answers = new HashMap<>();
        Bundle last;
        boolean active = true;

        public boolean isAvailable() {
            return true;
        }

        public boolean isActive() {
            return active;
        }

        public int getPriority() {
            return 2;
        }

        public String sendRequest(Bundle request) {
            last = request;
            return answers.get(request.getString("methodname"));
        }
    }

    private static NativeSyncController controller(GroupName group) {
        NativeSyncController controller = new NativeSyncController(RuntimeEnvironment.getApplication());
        controller.init(group, null);
        return controller;
    }

    @Test
    public void theSeatAdapterKeepsValuesAndSyncsThemAsASnapshot() {
        NativeSyncController controller = controller(GroupName.BOOKMARKS);
        assertEquals(SyncClientResult.SYNC_CLIENT_SUCCESS, controller.seatAdapterSetKeyValue("media://1", "{\"t\":60}"));
        assertEquals("{\"t\":60}", controller.seatAdapterGet("media://1"));
        Seat seat = new Seat();
        RemoteSyncAdapterManager.getInstance().registerAdapter(GroupName.BOOKMARKS, RemoteSyncAdapterManager.Type.SEAT, seat);
        assertFalse(controller.seatAdapterIsSyncable());

        controller.registerSeatAdapterOption();
        assertTrue(controller.seatAdapterIsSyncable());
        seat.answers.put("pushSnapshot", "{\"data\":{\"code\":200}}");
        assertEquals("{\"result\":0}", controller.seatAdapterSync());
        assertEquals("pushSnapshot", seat.last.getString("methodname"));
        assertEquals("bookmarks", seat.last.getString("group_name"));
        assertEquals("{\"media://1\":\"{\\\"t\\\":60}\"}", seat.last.getString("snapshot"));
        assertFalse(controller.seatAdapterHasConflicts());

        assertEquals(SyncClientResult.SYNC_CLIENT_SUCCESS, controller.seatAdapterRemoveKeys(Collections.singletonList("media://1")));
        assertNull(controller.seatAdapterGet("media://1"));
        controller.unregisterSeatAdapterOption();
        assertFalse(controller.seatAdapterIsSyncable());
    }

    @Test
    public void pushAndPullAnswerFromTheActiveAdapterOrReportItsAbsence() {
        NativeSyncController controller = controller(GroupName.CUSTOM);
        assertEquals("{}", controller.pull("0", 10));
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_CONNECTION_ERROR, controller.push("[]", "h", "t"));
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_NOT_FOUND, controller.pushSnapshot("{}"));
        assertEquals(-1, controller.getPriority());

        Seat seat = new Seat();
        RemoteSyncAdapterManager.getInstance().registerAdapter(GroupName.CUSTOM, RemoteSyncAdapterManager.Type.SEAT, seat);
        seat.answers.put("pushTransactions", "{\"data\":{\"code\":401}}");
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_NEED_PULL, controller.push("[]", "h", "t"));
        seat.answers.put("pushTransactions", "{\"error\":{\"code\":201}}");
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_TID_NOT_FOUND, controller.push("[]", "h", "t"));
        seat.answers.put("pushTransactions", "not json");
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_CONNECTION_ERROR, controller.push("[]", "h", "t"));
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_ERROR_BAD_RESPONSE.ordinal(), controller.onNativeSeatAdapterPushCallbackTriggered("", "h", "t"));

        seat.answers.put("pushSnapshot", "{\"error\":{\"code\":400}}");
        assertEquals(RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_CONNECTION_ERROR, controller.pushSnapshot("{}"));

        seat.answers.put("pullSnapshot", "{\"data\":{\"theme\":\"dark\"}}");
        assertEquals("{\"theme\":\"dark\"}", controller.pullSnapshot());
        seat.answers.put("pullTransactions", "{\"transactions\":[]}");
        assertEquals("{\"transactions\":[]}", controller.pull("7", 10));
        assertEquals("custom", seat.last.getString("group_name"));
        assertEquals(2, controller.getPriority());

        seat.active = false;
        assertEquals("{}", controller.pull("7", 10));
        assertEquals(-1, controller.getPriority());
    }
}
