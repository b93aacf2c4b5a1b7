/*
 * Talks to the content-discovery side of IfeDataService directly through its AIDL interface: it
 * binds the service, registers a callback under REF_ID and sends one request of each of eight
 * types in a row. The callback files each answer under its request_type name, and the test waits
 * until there are eight. Each answer must then carry its kind's key and the language it was
 * answered in: Turkish for seven requests, and English for the tag request, which asks for German.
 */
package aero.panasonic.inflight.services.contentdiscovery;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.service.DeviceServices;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.RequestType;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentDiscoveryTest {
    /**
     * Reference id under which the callback is registered; every request passes the same id.
     */
    private static final int REF_ID = 7;

    @Test
    public void eachRequestTypeIsAnsweredInTheAskedLanguageOrElseInEnglish() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        AtomicReference<IContentDiscoveryService> service = new AtomicReference<>();
        // An explicit intent carrying the content-discovery action; BIND_AUTO_CREATE creates the
        // service, and waitFor runs the main looper until the connection hands over the binder.
        app.bindService(new Intent(IfeDataService.ACTION_CONTENT_DISCOVERY).setClass(app, IfeDataService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service.set(IContentDiscoveryService.Stub.asInterface(binder));
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitFor(() -> service.get() != null, 5000);
        Map<String, JSONObject> answers = new ConcurrentHashMap<>();
        service.get().registerContentDiscovery(new IContentDiscoveryCallback.Stub() {
            public void onContentDiscoverySuccess(String requestId, Bundle response) {
                try {
                    // The key is the request type's enum name, e.g. "REQUEST_CD_TAG", which is how
                    // the check loop later finds each answer through types[i].name().
                    answers.put(response.getString("request_type"), new JSONObject(response.getString("data_response")));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            public void onContentDiscoveryError(String requestId, int errorId) {
            }
        }, REF_ID);

        RequestType[] types = {RequestType.REQUEST_CD_CATEGORY, RequestType.REQUEST_CD_ITEM, RequestType.REQUEST_CD_ITEM_DETAIL,
                RequestType.REQUEST_CD_LANGUAGE, RequestType.REQUEST_CD_CONTENTTYPE, RequestType.REQUEST_CD_TAG_NAME,
                RequestType.REQUEST_CD_BUNDLE, RequestType.REQUEST_CD_TAG};
        // Parallel to types: kinds[i] is the JSON key that the answer to types[i] must carry.
        String[] kinds = {"categories", "items", "item_detail", "languages", "content_types", "tag_names", "bundles", "tags"};
        for (RequestType type : types) {
            service.get().sendContentDiscoveryRequest(new ContentDiscoveryRequestParcelable(type, type == RequestType.REQUEST_CD_TAG ? "deu" : "tur"), REF_ID, true);
        }
        waitFor(() -> answers.size() == types.length, 20000);

        for (int i = 0; i < types.length; i++) {
            JSONObject answer = answers.get(types[i].name());
            // The kind serves as the assert message. The tag answer, asked in deu, is expected in
            // eng; the other answers are expected in tur.
            assertEquals(kinds[i], types[i] == RequestType.REQUEST_CD_TAG ? "eng" : "tur", answer.getString("lang"));
            // get throws JSONException when the key is absent, which fails the test; the value
            // itself isn't checked.
            answer.get(kinds[i]);
        }
        // Entry 1 of the languages list must be Türkçe, and the item detail's title must come back
        // in Turkish.
        assertEquals("Türkçe", answers.get("REQUEST_CD_LANGUAGE").getJSONArray("languages").getJSONObject(1).getString("name"));
        assertEquals("Uzun Uçuş", answers.get("REQUEST_CD_ITEM_DETAIL").getJSONObject("item_detail").getString("title"));
    }
}
