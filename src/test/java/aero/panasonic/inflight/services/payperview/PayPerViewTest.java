/*
 * Walks one pay-per-view purchase inside a Robolectric activity. PayPerViewV1 is initialized with
 * the activity and a FrameLayout, and purchase info is read for an item. A payment is then started
 * with one of the item's bundles, which puts a WebView form in the layout. The test takes the
 * form's id from the URL the WebView loaded, marks the form done on AirServerStandIn and plays the
 * WebView client's page start on the done path, after which the start listener gets the bundle.
 * Completing the unpaid transaction is declined, an empty media id is refused, and destroying the
 * activity unbinds two services and ends the request thread.
 */
package aero.panasonic.inflight.services.payperview;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayPerViewTest {

    /** The one answer of a request: its result or its error. */
    static class Answer implements PayPerViewV1.PurchaseInfoListener, PayPerViewV1.StartPaymentTransactionListener,
            PayPerViewV1.CompletePaymentTransactionListener {
        final AtomicReference<Object> got = new AtomicReference<>();

        Object await() {
            waitFor(() -> got.get() != null, 20000);
            return got.get();
        }

        public void itemPurchaseInfo(boolean purchasable, List<PurchasableBundle> bundles) {
            // Folds both outcomes into one value: the bundle list when the item can be bought,
            // otherwise Boolean.FALSE, so a non-purchasable answer is still non-null and ends
            // await.
            got.set(purchasable ? bundles : Boolean.FALSE);
        }

        public void onPaymentTransactionStarted(PurchasableBundle bundle) {
            got.set(bundle);
        }

        public void onPaymentTransactionCompleted(PurchasableBundle bundle) {
            got.set(bundle);
        }

        public void onPayPerViewError(PayPerViewV1.Error error) {
            got.set(error);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPaymentStartsThroughTheFormAndIsRefusedUnpaid() throws Exception {
        AirServerStandIn.start();
        // setup() takes the activity through create, start and resume, so it has a window before a
        // view is set and the service is attached.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        DeviceServices.install(activity);
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view);
        AtomicReference<PayPerViewV1> payPerView = new AtomicReference<>();
        PayPerViewV1.initService(activity, view, new IInFlightCallback() {
            public void onInitServiceComplete(Object service, String serviceName) {
                payPerView.set((PayPerViewV1) service);
            }

            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // Waits for the init callback before the first request.
        waitFor(() -> payPerView.get() != null, 20000);

        Answer info = new Answer();
        payPerView.get().requestPurchaseInfo("movie-2", info);
        // a bundle other than the item's own: the payment asks the purchase info by the bundle's id
        PurchasableBundle bundle = ((List<PurchasableBundle>) info.await()).get(1);
        // 0.001 is the tolerance for comparing the double price.
        assertEquals(9.99, bundle.getPrice(), 0.001);

        Answer started = new Answer();
        payPerView.get().startPaymentTransaction(bundle, started);
        // The form must be the first child of the view given to initService; the cast fails if
        // something else is there.
        WebView form = (WebView) view.getChildAt(0);
        ShadowWebView shadowForm = shadowOf(form);
        // form_id is read from the query of the last URL loaded into the form; the same id goes to
        // the server and into the done-page URL.
        String formId = Uri.parse(shadowForm.getLastLoadedUrl()).getQueryParameter("form_id");
        // the passenger submits the form, which then goes on to its done page
        AirServerStandIn.call("POST", "/payperview/v1/form_done?form_id=" + formId);
        // Robolectric's WebView does not navigate, so the client's onPageStarted is called by hand
        // with a URL on FORM_DONE_PATH carrying the form id; after that the start listener
        // receives the bundle.
        shadowForm.getWebViewClient().onPageStarted(form, "https://api.air.example" + PaymentFormFragment.FORM_DONE_PATH + "?form_id=" + formId, null);
        assertEquals(bundle, started.await());
        // The bundle passed to startPaymentTransaction now reads PAYMENT_INITIATED.
        assertEquals(PayPerViewV1.PaymentStatus.PAYMENT_INITIATED, bundle.getPaymentStatus());

        Answer completed = new Answer();
        // Takes no bundle and acts on the transaction started above; with nothing paid, the answer
        // is ERROR_PURCHASE_DECLINED.
        payPerView.get().completePaymentTransaction(completed);
        assertEquals(PayPerViewV1.Error.ERROR_PURCHASE_DECLINED, completed.await());

        Answer noMedia = new Answer();
        // An empty media id is answered with ERROR_REQUIRED_FIELD_MISSING.
        payPerView.get().requestPurchaseInfo("", noMedia);
        assertEquals(PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING, noMedia.await());

        // the activity gone, the service's bindings (data and IFE service) and request thread go with it
        screen.destroy();
        // Exactly two unbound connections are recorded on the application's shadow.
        assertEquals(2, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        // Looks for live threads whose name starts with PayPerViewController and gives them 5000
        // ms to end after destroy.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("PayPerViewController")), 5000);
    }
}
