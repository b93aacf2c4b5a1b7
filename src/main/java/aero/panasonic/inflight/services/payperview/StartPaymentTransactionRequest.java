/*
 * Starts a pay-per-view payment. Setters record the form id, language, theme, bundle and
 * sub-request type; buildRequestUrl assembles an https address from the air-server host name and
 * those values, and toPayPerViewRequestParcelable packs the form id, bundle id and sub-request
 * type. Only check-payment replies are parsed: a 200 carrying a non-empty payment_token is saved
 * in PaymentTokenStore with this request registered, while error codes are mapped to PayPerViewV1
 * errors and posted through StartPaymentErrorRunnable. Most methods also step the shared static
 * counters, each kept within 0 to 127 by the modulo.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import com.cipher.core.CharCipher;

import org.json.JSONException;
import org.json.JSONObject;

class StartPaymentTransactionRequest extends PayPerViewRequestBase {
    private static final String TAG;
    // Step counters updated throughout the class; their parity selects branches, some of which throw.
    static int sequenceCounter = 0;
    static int sequenceIndex = 1;
    /**
     * Set once by initXorKey in the static block, before decryptString can run, since every decode
     * depends on it.
     */
    private static long xorKey;
    private String formId;
    private String formLanguage;
    /**
     * Package-visible so getListener can read it for StartPaymentErrorRunnable and the started
     * callback; onStop sets it to null.
     */
    PayPerViewV1.StartPaymentTransactionListener startPaymentListener;
    private PurchasableBundle purchasableBundle;
    private String requestUrl;
    /**
     * Chooses how replies are handled: onPayPerViewDataReceived parses only
     * REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION replies.
     */
    private RequestType subRequestType;
    private String themeId;

    static void initXorKey() {
        xorKey = -4562087626319117859L;
    }

    static {
        // The key is set before TAG and before any call that decodes strings, so the order of this
        // block matters.
        initXorKey();
        TAG = StartPaymentTransactionRequest.class.getSimpleName();
        // With sequenceCounter at 0, step is 123 and sequenceIndex becomes 123 % 128 = 123.
        int step = sequenceCounter + 123;
        sequenceIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Static accessor that lets StartPaymentErrorRunnable and the anonymous runnable below read
     * the listener field of a given request.
     */
    static PayPerViewV1.StartPaymentTransactionListener getListener(StartPaymentTransactionRequest request) {
        int step = sequenceIndex + 5;
        sequenceCounter = step % 128;
        PayPerViewV1.StartPaymentTransactionListener listener;
        if (step % 2 == 0) {
            listener = request.startPaymentListener;
        } else {
            listener = request.startPaymentListener;
            int trap = 92 / 0;
        }
        return listener;
    }

    public StartPaymentTransactionRequest(PayPerViewController controller, PayPerViewV1.StartPaymentTransactionListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION, listener);
        this.startPaymentListener = listener;
        // Built at construction, before formLanguage, themeId or formId can be set, so those
        // parameters start empty; updateRequestUrl rebuilds the address after the setters have
        // run.
        this.requestUrl = buildRequestUrl();
    }

    @Override
    protected void post(Runnable runnable) {
        // Steps the counters around the base post; the runnable is handed on unchanged.
        int step = sequenceCounter + 29;
        sequenceIndex = step % 128;
        int parity = step % 2;
        super.post(runnable);
        int nextStep = sequenceIndex + 45;
        sequenceCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    protected void onStop() {
        int step = sequenceCounter + 29;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {
            Log.v(TAG, "releasing request references. ");
            // Drops the caller's callback so the request no longer holds it; getListener returns
            // null after this.
            this.startPaymentListener = null;
        } else {
            Log.v(TAG, "releasing request references. ");
            this.startPaymentListener = null;
            ((StartPaymentTransactionRequest) null).baseHashCode();
        }
        int nextStep = sequenceIndex + 87;
        sequenceCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        // The start-payment type is fixed here while subRequestType travels as the fourth
        // argument; purchasableBundle must already be set, and a null formId is passed as it is.
        PayPerViewRequestParcelable parcelable = new PayPerViewRequestParcelable(RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION, this.formId, this.purchasableBundle.getBundleId(), this.subRequestType);
        int step = sequenceIndex + 85;
        sequenceCounter = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return parcelable;
    }

    @Override
    public void onPayPerViewDataReceived(Bundle bundle) {
        PayPerViewV1.Error error;
        Log.v(TAG, "onPayPerViewDataReceived for: " + this.subRequestType);
        // Replies without "data_response", and replies for any other sub-request type, are ignored
        // with no callback.
        if (bundle.containsKey("data_response")) {
            int step = sequenceIndex + 11;
            sequenceCounter = step % 128;
            int parity = step % 2;
            if (this.subRequestType == RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION) {
                try {
                    JSONObject error_response = new JSONObject(bundle.getString("data_response"));
                    // A missing "code" becomes 0, which falls to the default case and returns
                    // without telling the listener.
                    int code = error_response.has("code") ? error_response.getInt("code") : 0;
                    switch (code) {
                        case 200:
                            // A 200 reply without "data" also returns silently.
                            if (error_response.has("data")) {
                                int tokenStep = sequenceIndex + 125;
                                sequenceCounter = tokenStep % 128;
                                String paymentToken;
                                JSONObject data = error_response.getJSONObject("data");
                                if (tokenStep % 2 == 0) {
                                    // A missing payment_token becomes an empty string, so the
                                    // check below returns without storing anything.
                                    paymentToken = data.has("payment_token") ? data.getString("payment_token") : "";
                                } else {
                                    boolean hasToken = data.has("payment_token");
                                    int trap = 38 / 0;
                                    paymentToken = hasToken ? data.getString("payment_token") : "";
                                }
                                if (paymentToken != null && !paymentToken.isEmpty()) {
                                    int storeStep = sequenceIndex + 117;
                                    sequenceCounter = storeStep % 128;
                                    int storeParity = storeStep % 2;
                                    // The token is stored before the request is registered, so the
                                    // store already holds it when this request is added.
                                    PaymentTokenStore.setPaymentToken(paymentToken);
                                    PaymentTokenStore.registerRequest(this);
                                    return;
                                }
                                return;
                            }
                            return;
                        // 400 and 405 leave the switch and reach the ERROR_SERVER_ERROR post after
                        // it.
                        case 400:
                        case 405:
                            break;
                        // 404 and 500 are both reported as ERROR_INVALID_CARD.
                        case 404:
                        case 500:
                            error = PayPerViewV1.Error.ERROR_INVALID_CARD;
                            post(new StartPaymentErrorRunnable(this, error));
                            return;
                        case 503:
                            error = PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND;
                            post(new StartPaymentErrorRunnable(this, error));
                            return;
                        // Any other code, for example 302, ends with no callback.
                        default:
                            return;
                    }
                    error = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                    post(new StartPaymentErrorRunnable(this, error));
                } catch (JSONException e) {
                    Log.e(TAG, "Json exception occurred: " + e.getMessage());
                }
            }
        }
    }

    public final void setFormLanguage(String str) {
        int step = sequenceIndex + 79;
        sequenceCounter = step % 128;
        int parity = step % 2;
        // The stored URL is not rebuilt here; call updateRequestUrl afterwards for the language to
        // appear in it.
        this.formLanguage = str;
        int nextStep = sequenceIndex + 79;
        sequenceCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    protected Object parsingJson(String str) {
        // Returns a new, empty PurchasableBundle whatever the input; str is never read.
        PurchasableBundle bundle = new PurchasableBundle();
        int step = sequenceCounter + 121;
        sequenceIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 96 / 0;
        }
        return bundle;
    }

    protected final void notifyPaymentTransactionStarted(final PurchasableBundle bundle) {
        // The callback is delivered through post; the bundle is captured as final so the runnable
        // reports the same instance later.
        post(new Runnable() {
            @Override
            public final void run() {
                getListener(StartPaymentTransactionRequest.this).onPaymentTransactionStarted(bundle);
            }
        });
        int step = sequenceIndex + 83;
        sequenceCounter = step % 128;
        int parity = step % 2;
    }

    final void setStartPaymentListener(PayPerViewV1.StartPaymentTransactionListener listener) {
        int step = sequenceIndex + 25;
        sequenceCounter = step % 128;
        int parity = step % 2;
        this.startPaymentListener = listener;
        int nextStep = sequenceIndex + 5;
        sequenceCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((StartPaymentTransactionRequest) null).baseHashCode();
        }
    }

    protected final void setThemeId(String str) {
        int step = sequenceCounter + 49;
        sequenceIndex = step % 128;
        int parity = step % 2;
        // As with the language, the theme reaches the URL only after updateRequestUrl.
        this.themeId = str;
        int nextStep = sequenceIndex + 21;
        sequenceCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    protected final void setSubRequestType(RequestType type) {
        int step = sequenceCounter + 37;
        sequenceIndex = step % 128;
        if (step % 2 == 0) {
            this.subRequestType = type;
            ((StartPaymentTransactionRequest) null).baseHashCode();
        } else {
            this.subRequestType = type;
        }
        int nextStep = sequenceCounter + 81;
        sequenceIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    protected final void setPurchasableBundle(PurchasableBundle bundle) {
        int step = sequenceIndex + 39;
        sequenceCounter = step % 128;
        int parity = step % 2;
        this.purchasableBundle = bundle;
        int nextStep = sequenceIndex + 57;
        sequenceCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    protected final PurchasableBundle getPurchasableBundle() {
        int step = sequenceCounter + 87;
        sequenceIndex = step % 128;
        int parity = step % 2;
        PurchasableBundle bundle = this.purchasableBundle;
        int nextStep = sequenceIndex + 9;
        sequenceCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            return bundle;
        }
        int trap = 43 / 0;
        return bundle;
    }

    /**
     * The rebuild picks up the current formLanguage, themeId, formId and ppvToken.
     */
    protected final void updateRequestUrl() {
        int step = sequenceIndex + 11;
        sequenceCounter = step % 128;
        if (step % 2 == 0) {
            this.requestUrl = buildRequestUrl();
        } else {
            this.requestUrl = buildRequestUrl();
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the address from the last build, not a freshly built one.
     */
    protected final String getRequestUrl() {
        int step = sequenceIndex + 105;
        sequenceCounter = step % 128;
        int parity = step % 2;
        String url = this.requestUrl;
        int nextStep = sequenceIndex + 73;
        sequenceCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            return url;
        }
        int trap = 98 / 0;
        return url;
    }

    private String buildRequestUrl() {
        StringBuilder sb = new StringBuilder();
        // The address is the scheme, then the host from HostNameManager, then a decoded path
        // segment, then the query string.
        sb.append("https://");
        sb.append(HostNameManager.getAirServerHostName());
        sb.append(decryptString("").intern());
        String base = sb.toString();
        String language = "";
        if (this.formLanguage != null) {
            int step = sequenceIndex + 7;
            sequenceCounter = step % 128;
            int parity = step % 2;
            language = this.formLanguage;
        }
        String theme = "";
        if (this.themeId != null) {
            int step = sequenceCounter + 5;
            sequenceIndex = step % 128;
            int parity = step % 2;
            theme = this.themeId;
        }
        // With formId "F1", ppvToken "T" and no language or theme, the query is
        // "?form_id=F1&ppv_token=T&lang=&theme_id="; values are appended as given, and string
        // concatenation writes a null ppvToken as the text null.
        String query = "?form_id=" + (this.formId != null ? this.formId : "") + "" + "&ppv_token=" + this.ppvToken + "&lang=" + language + "&theme_id=" + theme;
        StringBuilder full = new StringBuilder();
        full.append(base);
        full.append(query);
        return full.toString();
    }

    protected final void setFormId(String str) {
        int step = sequenceIndex + 25;
        sequenceCounter = step % 128;
        if (step % 2 == 0) {
            this.formId = str;
        } else {
            this.formId = str;
            ((StartPaymentTransactionRequest) null).baseHashCode();
        }
        int nextStep = sequenceCounter + 119;
        sequenceIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Decodes an obfuscated string literal with the class key; the first four chars are the seed.
    private static String decryptString(String str) {
        char[] str_array = null;
        if (str != null) {
            str_array = str.toCharArray();
            int step = sequenceCounter + 79;
            sequenceIndex = step % 128;
        }
        char[] decoded = CharCipher.decode(xorKey, str_array);
        // The decoded text starts at index 4: each char i is XORed with decoded[i % 4] and with (i
        // - 4) * xorKey, and the cast to char keeps the low 16 bits; for i = 5 the mask is
        // decoded[1] ^ xorKey.
        for (int i = 4; i < decoded.length; i++) {
            int step = sequenceIndex + 45;
            sequenceCounter = step % 128;
            int parity = step % 2;
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * xorKey);
        }
        // The first four chars are left out of the result.
        String result = new String(decoded, 4, decoded.length - 4);
        int step = sequenceCounter + 67;
        sequenceIndex = step % 128;
        int parity = step % 2;
        return result;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
