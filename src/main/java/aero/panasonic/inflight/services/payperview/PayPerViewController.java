/*
 * Runs pay-per-view requests for a client activity: it binds to a data service, drives a
 * background HandlerThread that sends and cancels requests, and shows a payment form through a
 * fragment it attaches to the activity. Requests made before the binding is up wait in
 * pendingRequests; onServiceConnected registers a callback and drains them through the request
 * thread. Service answers arrive on the callback, are matched to their request through
 * requestsById, and go back to the request thread as messages, which hand them to the request as
 * data or as a mapped PayPerViewV1.Error. A separate IfePayPerViewServiceConnection holds the
 * purchasable bundle and tokens and reports readiness, and onDestroy releases the bindings and the
 * thread.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.view.View;

import com.decoder.strings.CharPairCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pay Per View controller class to control all pay per view operations.
 */
class PayPerViewController
        implements IfePayPerViewServiceConnection.IAodConnectionListener
{
    /**
     * Runs before any instance exists, so the keys that transformChars needs are already set when
     * the constructor first calls it.
     */
    static
    {
        initCipherKeys();
    }

    /**
     * Log tag.
     */
    private static final String TAG = PayPerViewController.class.getSimpleName();

    /**
     * Data Service Binder.
     */
    private DataServiceBinder dataServiceBinder;

    /**
     * Handler of the thread that created this controller.
     */
    private Handler mClientHandler;

    /**
     * Id of the thread that created the client handler.
     */
    private long mCurrentThreadId;

    /**
     * Application context.
     */
    private Context mContext;

    /**
     * Client side notification listener.
     */
    private IPayPerViewReadyListener readyListener;

    /**
     * List of pending requests.
     */
    private ArrayList<PayPerViewRequestBase> pendingRequests;

    /**
     * Request map which maps request-ids to request objects.
     */
    private Map<String, PayPerViewRequestBase> requestsById;

    /**
     * Request handler thread.
     */
    private RequestThread requestThread;

    /**
     * Payment fragment tag.
     */
    private static String fragmentTag;

    /**
     * Payment fragment.
     */
    private PaymentFormFragment paymentFormFragment;

    /**
     * Parent activity for this fragment
     */
    private Activity activity;

    /**
     * Payment form fragment container.
     */
    private View view;

    /**
     * Object instance hash to isolate multiple instances within the same process.
     */
    private int instanceHash;

    /**
     * Theme id.
     */
    private String themeId;

    /**
     * Form language.
     */
    private String formLanguage;

    /**
     * Sequence used to build payment form ids.
     */
    private static AtomicInteger formIdSequence = new AtomicInteger();

    /**
     * Handler that processes request messages on the request thread.
     */
    static final class RequestHandler
            extends Handler
    {
        /**
         * Types of messages.
         */
        public enum MessageId
        {
            /**
             * The message's what field holds one of these ordinals, and handleMessage turns it
             * back through values(), so senders and receiver stay in step only while both use
             * ordinal() of this enum.
             */
            MsgSendRequest,
            MsgNotifyResponse,
            MsgNotifyError,
            MsgCancelRequest
        }

        /**
         * Binder through which send and cancel messages reach the data service; the same object
         * the controller uses to check the connection.
         */
        private DataServiceBinder dataBinder;
        /**
         * Pay per controller.
         */
        private PayPerViewController controller;

        /**
         * Default constructor.
         *
         * @param looper     Looper
         * @param dataBinder Data service binder.
         */
        public RequestHandler(Looper looper, DataServiceBinder dataBinder,
                PayPerViewController controller)
        {
            // Binding the handler to the request thread's looper makes handleMessage, and so every
            // listener call made from it, run on that background thread rather than the caller's
            // thread.
            super(looper);
            this.dataBinder = dataBinder;
            this.controller = controller;
        }


        @Override
        public final void handleMessage(Message msg)
        {
            Log.v(TAG, "handleMessage() " + msg.toString());
            // A what value outside the enum's range would throw here; only the senders in
            // RequestThread set it, and each uses an ordinal.
            MessageId id = MessageId.values()[msg.what];
            Bundle args = msg.getData();
            // Every message built in this file carries its request in obj; the two notify cases
            // check for null before using it.
            PayPerViewRequestBase request = (PayPerViewRequestBase) msg.obj;
            Bundle response = null;

            switch (id)
            {
                case MsgSendRequest:
                    // Send request to data service
                    dataBinder.sendRequestToService(request);
                    break;

                case MsgCancelRequest:
                    // Send cancel request to data service
                    dataBinder.cancelRequestOnService(request);
                    break;

                case MsgNotifyResponse:
                    // Return response to client
                    response = args.getParcelable("RESPONSE");
                    if (request != null)
                    {
                        request.onPayPerViewDataReceived(response);
                    }
                    break;

                case MsgNotifyError:
                    // Return error to client
                    if (request != null)
                    {
                        // Reads the keys written by notifyError4; the ERROR_MSG string it also
                        // stores is not used here.
                        int errorId = args.getInt("ERROR_ID");
                        boolean isPaymentError = args.getBoolean("IS_PAYMENT_ERROR");
                        // Payment errors already carry a PayPerViewV1.Error id and are looked up
                        // directly; other errors are DataError ids from the service and are
                        // translated by the switch below.
                        if (isPaymentError)
                        {
                            PayPerViewV1.Error error = PayPerViewV1.Error.getPaymentErrorById(errorId);
                            request.onPayPerViewError(error);
                        }
                        else
                        {
                            PayPerViewV1.Error error;

                            // Network errors and timeouts both collapse into ERROR_SERVER_ERROR,
                            // so a client sees DATA_ERROR_TIMEOUT as a server error; any DataError
                            // not listed here falls to UNKNOWN_ERROR.
                            switch (DataError.getDataErrorById(errorId))
                            {
                                case DATA_ERROR_SERVER_ERROR:
                                    error = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                                    break;
                                case DATA_ERROR_SERVICE_NOT_FOUND:
                                    error = PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND;
                                    break;
                                case DATA_ERROR_REQUIRED_FIELD_MISSING:
                                    error = PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING;
                                    break;
                                case DATA_ERROR_UNKNOWN_ERROR:
                                    error = PayPerViewV1.Error.UNKNOWN_ERROR;
                                    break;
                                case DATA_ERROR_NETWORK_ERROR:
                                    error = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                                    break;
                                case DATA_ERROR_TIMEOUT:
                                    error = PayPerViewV1.Error.ERROR_SERVER_ERROR;
                                    break;
                                default:
                                    error = PayPerViewV1.Error.UNKNOWN_ERROR;
                                    break;
                            }
                            request.onPayPerViewError(error);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Request thread.
     */
    static final class RequestThread
            extends HandlerThread
    {
        /**
         * Null until onLooperPrepared creates it and again after cleanup; sendOrQueue checks it
         * under the messageQueue lock.
         */
        private RequestHandler handler;
        private DataServiceBinder dataBinder;
        /**
         * Pay per controller.
         */
        private PayPerViewController controller;
        /**
         * Holds messages sent before the looper is ready, and is also the lock that guards the
         * handler field.
         */
        private List<Message> messageQueue;

        public RequestThread(DataServiceBinder dataBinder, PayPerViewController controller)
        {
            // Background priority keeps service calls and listener callbacks off the client's
            // thread without competing with foreground work.
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.dataBinder = dataBinder;
            this.controller = controller;
            // start() only schedules the thread, so a request can arrive before onLooperPrepared
            // has made a handler; those messages wait in this list.
            messageQueue = new ArrayList<Message>();

            if (dataBinder == null)
            {
                Log.e(TAG, "ifeDataServiceConnection is null!");
            }
        }

        @Override
        protected final void onLooperPrepared()
        {
            super.onLooperPrepared();
            // Under the queue's lock, so a message that a client thread queues meanwhile is sent
            // with the others or goes to the new handler.
            synchronized (messageQueue)
            {
                // The handler is built only now because getLooper() has a ready looper only once
                // the thread is running.
                handler = new RequestHandler(getLooper(), dataBinder, controller);
                Log.v(TAG, "onLooperPrepared().. " + handler + ": MessageQueue size: " + messageQueue.size());
                // Removing from index 0 forwards messages in the order they were queued, so a send
                // queued before its cancel is still handled first.
                while (!messageQueue.isEmpty())
                {
                    handler.sendMessage(messageQueue.remove(0));
                }
            }
        }

        /**
         * Sends the message to the handler, or keeps it until the looper has made the handler.
         */
        private void sendOrQueue(Message message)
        {
            // Checking the handler and sending under one lock closes the gap with
            // onLooperPrepared, which would otherwise let a message land in a list already
            // drained.
            synchronized (messageQueue)
            {
                if (handler != null)
                {
                    handler.sendMessage(message);
                }
                else
                {
                    // Kept here until onLooperPrepared forwards it to the new handler.
                    messageQueue.add(message);
                }
            }
        }

        /**
         * Removes every pending message of the four kinds and drops the handler; messages passed
         * to sendOrQueue after this are only added to the list, since the looper does not prepare
         * again.
         */
        protected final void cleanup()
        {
            synchronized (messageQueue)
            {
                if (handler != null)
                {
                    // Each removeMessages call targets one what value, so all four enum ordinals
                    // are listed to clear the handler's queue completely.
                    handler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                    handler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                    handler.removeMessages(RequestHandler.MessageId.MsgSendRequest.ordinal());
                    handler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                    handler = null;
                }
            }
        }

        /**
         * Wraps a request as a MsgSendRequest message; request types other than the five listed
         * produce no message and the call just returns.
         */
        public final void sendRequestMessage(PayPerViewRequestBase request)
        {
            Log.v(TAG, "sendPayPerViewRequest() " + request.getRequestType());

            Message message = new Message();
            message.obj = request;
            Bundle args = new Bundle();

            switch (request.getRequestType())
            {
                case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                    Log.v(TAG, "sendPayPerViewRequest() " + handler);
                    // The bundle stays empty; everything the handler needs travels in obj as the
                    // request itself.
                    message.setData(args);
                    message.what = RequestHandler.MessageId.MsgSendRequest.ordinal();
                    sendOrQueue(message);
                    break;

                default:
                    break;
            }
        }

        /**
         * Same type filter as sendRequestMessage, so a cancel for any other request type is
         * dropped silently.
         */
        public final void cancelRequestMessage(PayPerViewRequestBase request)
        {
            Log.v(TAG, "sendPayPerViewCancelRequest() " + request.toString());

            Message message = new Message();
            message.obj = request;
            Bundle args = new Bundle();

            switch (request.getRequestType())
            {
                case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                    message.setData(args);
                    message.what = RequestHandler.MessageId.MsgCancelRequest.ordinal();
                    sendOrQueue(message);
                    break;

                default:
                    break;
            }
        }

        /**
         * Send message to handler to post response to Client
         *
         * @param response Response data.
         * @param request  Request data.
         */
        protected final void notifyResponse4(PayPerViewRequestBase request, Bundle response)
        {
            Log.v(TAG, "notifyResponse()");

            // A null request means the service answered an id that was never stored or was already
            // removed, so the response has nobody to go to and is dropped.
            if (request == null)
            {
                Log.v(TAG, "Request is null");
                return;
            }

            Message message = new Message();
            message.obj = request;
            Bundle data = new Bundle();
            // The response is passed on the message so handleMessage can deliver it on the request
            // thread instead of the binder thread that called back.
            data.putParcelable("RESPONSE", response);
            message.setData(data);

            message.what = RequestHandler.MessageId.MsgNotifyResponse.ordinal();
            sendOrQueue(message);
        }

        /**
         * Send message to handler to post error to Client
         *
         * @param errorId Error id.
         * @param errorMessage Error message.
         * @param isPaymentError Payment error flag.
         * @param request Request data.
         */
        protected final void notifyError4(PayPerViewRequestBase request, int errorId, String errorMessage,
                boolean isPaymentError)
        {
            Log.v(TAG, "notifyError(): " + errorMessage);

            // With no request there is no listener, so the error is only logged; this also covers
            // callers that pass a null request on purpose.
            if (null == request)
            {
                return;
            }

            Message message = new Message();
            message.obj = request;
            Bundle data = new Bundle();
            data.putInt("ERROR_ID", errorId);
            data.putString("ERROR_MSG", errorMessage);
            // The flag tells handleMessage which id space errorId belongs to: true for
            // PayPerViewV1.Error ids, false for DataError ids from the service.
            data.putBoolean("IS_PAYMENT_ERROR", isPaymentError);
            message.setData(data);
            message.what = RequestHandler.MessageId.MsgNotifyError.ordinal();
            sendOrQueue(message);
        }
    }

    /**
     * Internal listener used to notify the readiness of the controller.
     */
    interface IPayPerViewReadyListener
    {
        /**
         * Called when the IFE connection reports it is connected, not when the data service
         * binding completes.
         */
        void onPayPerViewReady();
    }

    /**
     * PayPerViewController constructor. Creates the PayPerViewController instance and binds to the
     * data service.
     *
     * @param activity the activity of the Application. This is needed to get the FragmentManager.
     * @param readyListener the internal listener to be notified when Pay Per View controller is ready.
     */
    PayPerViewController(Activity activity, View view, IPayPerViewReadyListener readyListener)
    {
        // The activity is kept for its FragmentManager, while only its application context is held
        // for services, so bindings do not tie into the activity's own context.
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.view = view;

        // The identity hash is sent with registration, each request, cancel and unregister,
        // letting the service tell apart several controllers in one process.
        instanceHash = hashCode();
        this.readyListener = readyListener;

        // The tag is static and depends only on the package name, so every controller in one app
        // looks up the same fragment; a newer controller re-points that fragment at itself.
        if(mContext != null && mContext.getPackageName() != null){
            fragmentTag = String.valueOf(mContext.getPackageName().hashCode());
        }
        else {
            // Without a package name the tag is built from a string returned by transformChars
            // instead.
            fragmentTag = String.valueOf(transformChars("").intern().hashCode());
        }

        // The binder is made first because the request thread keeps a reference to it and hands it
        // to its handler.
        dataServiceBinder = new DataServiceBinder();
        requestThread = new RequestThread(dataServiceBinder, PayPerViewController.this);
        ifeConnection = new IfePayPerViewServiceConnection(mContext.getApplicationContext());
        ifeConnection.setConnectionListener(this);
        // From here the thread prepares its looper in parallel; requests sent in the meantime are
        // kept by sendOrQueue.
        requestThread.start();

        // Created before the bind call below, because onServiceConnected drains pendingRequests
        // and looks up requestsById once the service answers.
        pendingRequests = new ArrayList<PayPerViewRequestBase>();
        requestsById = new HashMap<String, PayPerViewRequestBase>();
        // The calling thread's id and a Handler on its looper are recorded; new Handler() needs a
        // Looper on that thread, so the constructor has to be called from a looper thread such as
        // the main thread.
        mCurrentThreadId = -1;

        if (Thread.currentThread().getId() != mCurrentThreadId)
        {
            mClientHandler = new Handler();
            mCurrentThreadId = Thread.currentThread().getId();
        }

        (new ServiceUtil(mContext)).bindToIfeDataService("catalog", dataServiceBinder);

        // Attached last, once the thread and bindings exist, since the fragment is handed this
        // controller and may call back into it.
        attachPaymentFragment(view);
    }

    private void attachPaymentFragment(View rootView)
    {
        // Finds or creates the fragment that shows the payment form, and in both cases points it
        // at this controller and at the given container view.
        FragmentManager fm = activity.getFragmentManager();
        if (fm != null)
        {
            // Looking up by tag first means at most one fragment per tag is added to the activity.
            paymentFormFragment = (PaymentFormFragment) fm.findFragmentByTag(fragmentTag);

            if (paymentFormFragment == null)
            {
                paymentFormFragment = new PaymentFormFragment();
                paymentFormFragment.setContainerView(rootView);
                paymentFormFragment.setPayPerViewController(PayPerViewController.this);

                // A finishing activity gets no transaction; commitAllowingStateLoss lets the add
                // go through even after the activity has saved its state.
                if (activity != null && !activity.isFinishing())
                {
                    fm.beginTransaction().add(paymentFormFragment, fragmentTag).commitAllowingStateLoss();
                }

                // commit only schedules the add, so executePendingTransactions is posted to the
                // main looper to run it there, on the thread FragmentManager requires.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (activity != null && !activity.isFinishing()
                                && activity.getFragmentManager() != null)
                        {
                            activity.getFragmentManager().executePendingTransactions();
                        }
                    }
                });
            }
            else
            {
                // A reused fragment may still point at an earlier controller or view, so both are
                // replaced.
                paymentFormFragment.setContainerView(rootView);
                paymentFormFragment.setPayPerViewController(PayPerViewController.this);
            }
        }
    }

    /**
     * Send request to pay per view service. Client can supply listener to get the response.
     *
     * @param request Request.
     */
    protected final void sendRequest(PayPerViewRequestBase request)
    {
        // Only while the data service is bound is a request sent on; otherwise it waits in
        // pendingRequests for onServiceConnected to send it.
        if (requestThread == null)
        {
            Log.e(TAG, "Request Handler Thread is not created.");
        }
        else
        {
            if (dataServiceBinder.isConnected())
            {
                requestThread.sendRequestMessage(request);
            }
            else
            {
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Cancel request from pay per view service. This call only dispatches a request to data service
     * to cancel the request. There is no guarantee that the request will be cancelled.
     *
     * @param request request.
     */
    protected final void cancelRequest(PayPerViewRequestBase request)
    {
        if (requestThread == null)
        {
            Log.e(TAG, "Request Handler Thread is not created.");
        }
        else
        {
            // With no binding the cancel is dropped, and a request still held in pendingRequests
            // stays there to be sent once connected.
            if (dataServiceBinder.isConnected())
            {
                requestThread.cancelRequestMessage(request);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAodServiceConnected() {
        // Readiness is reported from the IFE connection callback; the data service binding may
        // still be pending, which sendRequest handles by queuing.
        Log.v(TAG, "onAodServiceConnected. " + (ifeConnection != null && ifeConnection.isConnected() == true));
        if (readyListener != null) {
            readyListener.onPayPerViewReady();
        }
    }

    /**
     * Get purchasable bundle info
     *
     * @return Get purchasable bundle info
     */
    protected final PurchasableBundle getPurchasableBundle()
    {
        // Without a connection a fresh bundle marked PAYMENT_FAILED is returned instead of null,
        // so callers can read its status directly.
        if (ifeConnection != null)
        {
            return ifeConnection.getPurchasableBundle();
        }
        PurchasableBundle purchasableBundle = new PurchasableBundle();
        purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_FAILED);
        return purchasableBundle;
    }

    /**
     * Get payment token.
     *
     * @return Payment token, or an empty string when there is no service connection.
     */
    protected final String getPaymentToken()
    {
        // An empty string rather than null is returned when there is no connection.
        return ifeConnection != null ? ifeConnection.getPaymentToken() : "";
    }

    /**
     * Set payment token on the service connection.
     *
     * @param paymentToken payment token.
     */
    protected final void setPaymentToken(String paymentToken)
    {
        // With no connection the token is not stored anywhere and the call has no effect.
        if (ifeConnection == null)
        {
            return;
        }
        ifeConnection.setPaymentToken(paymentToken);
    }

    /**
     * Get ppvToken
     *
     * @return Get ppvToken
     */
    protected final String getPpvToken()
    {
        return ifeConnection != null ? ifeConnection.getPpvToken() : "";
    }

    /**
     * Update the ppvToken with new ppvToken value
     *
     * @param newPpvToken new ppv token to update with.
     */
    protected final void updatePpvToken(String newPpvToken)
    {
        if (ifeConnection != null)
        {
            ifeConnection.updatePpvToken(newPpvToken);
        }
    }

    /**
     * Request Purchase Info
     *
     * @param mediaId slot/playlist index
     * @param listener PurchaseInfoListener to be called on completion of request
     */
    protected final void requestPurchaseInfo(String mediaId, PayPerViewV1.PurchaseInfoListener listener)
    {
        // Picks the lookup: a null connection, a null token or an empty token each lead to the
        // by-media request, and only a non-empty ppv token leads to the by-token request; e.g.
        // token "" with mediaId "7" goes by media.
        String ppvToken = "";
        if (ifeConnection == null ? true : ifeConnection.getPpvToken() == null)
        {
            requestPurchaseInfoByMedia(mediaId, listener);
        }
        else
        {
            ppvToken = "";
            if (ifeConnection != null)
            {
                ppvToken = ifeConnection.getPpvToken();
            }
            if (!ppvToken.isEmpty())
            {
                final PayPerViewRequestBase subRequestTypeInfoRequest = new PurchaseInfoByTokenRequest(
                        PayPerViewController.this, listener);

                // A missing listener or media id is answered with ERROR_REQUIRED_FIELD_MISSING as
                // a payment error, delivered later on the request thread rather than thrown here.
                if ((listener == null ? true : false) || mediaId == null || mediaId.isEmpty())
                {
                    requestThread.notifyError4(subRequestTypeInfoRequest,
                            PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                            PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
                }
                else
                {
                    ((PurchaseInfoByTokenRequest) subRequestTypeInfoRequest).setMediaId(mediaId);
                    subRequestTypeInfoRequest.executeAsync();
                }
            }
            else
            {
                requestPurchaseInfoByMedia(mediaId, listener);
            }
        }
    }

    /**
     * Builds a by-media purchase info request; checkPurchaseRequired also uses it, with the stored
     * bundle's id as the media id.
     */
    private void requestPurchaseInfoByMedia(String mediaId, PayPerViewV1.PurchaseInfoListener listener)
    {
        final PayPerViewRequestBase subRequestTypeInfoRequest = new PurchaseInfoByMediaRequest(
                PayPerViewController.this, listener);

        // Same validation as the by-token path, so both report a missing field the same way.
        if ((listener == null ? true : false) || mediaId == null || mediaId.isEmpty())
        {
            requestThread.notifyError4(subRequestTypeInfoRequest,
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
        else
        {
            ((PurchaseInfoByMediaRequest) subRequestTypeInfoRequest).setMediaId(mediaId);
            subRequestTypeInfoRequest.executeAsync();
        }
    }

    /**
     * Set theme id.
     *
     * @param themeId Theme ID.
     */
    final void setThemeId(String themeId)
    {
        this.themeId = themeId;
    }

    /**
     * Set form language.
     *
     * @param formLanguage Form language.
     */
    final void setFormLanguage(String formLanguage)
    {
        this.formLanguage = formLanguage;
    }

    /**
     * Start payment transaction: shows the payment form for the given bundle.
     *
     * @param purchasableBundle Purchasable bundle
     * @param listener Listener
     */
    final void startPaymentTransaction(PurchasableBundle purchasableBundle,
            PayPerViewV1.StartPaymentTransactionListener listener)
    {
        // The request is built before validation so that any error, too, reaches the listener
        // through it.
        final StartPaymentTransactionRequest startPaymentTransactionRequest =
                new StartPaymentTransactionRequest(PayPerViewController.this, listener);

        if (listener == null)
        {
            requestThread.notifyError4(startPaymentTransactionRequest, PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
        else
        {
            Log.v(TAG, "mPaymentFormFragment.isPaymentFormVisible(): " + (paymentFormFragment != null ?
                    paymentFormFragment.isPaymentFormVisible() :
                    false));
            // Starts only if a fragment exists and shows no form; a null fragment fails this test
            // as well and so takes the already-in-progress branch.
            if (paymentFormFragment != null && !paymentFormFragment.isPaymentFormVisible())
            {
                // Store the bundle on the service connection
                if (ifeConnection != null)
                {
                    // The bundle is stored on the connection because checkPurchaseRequired and
                    // completePaymentTransaction later read it from there, not from the request.
                    ifeConnection.setPurchasableBundle(purchasableBundle);
                }

                // Set fields required for the payment form request
                startPaymentTransactionRequest.setFormId(fragmentTag + formIdSequence.incrementAndGet());
                startPaymentTransactionRequest.setPurchasableBundle(purchasableBundle);
                startPaymentTransactionRequest.setThemeId(themeId);
                startPaymentTransactionRequest.setFormLanguage(formLanguage);
                // The sub-request type and the other fields are set before updateRequestUrl is
                // called.
                startPaymentTransactionRequest.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM);
                startPaymentTransactionRequest.updateRequestUrl();

                if (paymentFormFragment != null)
                {
                    paymentFormFragment.showPaymentForm(startPaymentTransactionRequest);
                }
                else
                {
                    attachPaymentFragment(view);
                    paymentFormFragment.showPaymentForm(startPaymentTransactionRequest);
                }
            }
            else
            {
                // Payment form is already shown.
                requestThread.notifyError4(startPaymentTransactionRequest,
                        PayPerViewV1.Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.getErrorId(),
                        PayPerViewV1.Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.name(), true);
            }
        }
    }

    /**
     * Check payment transaction.
     *
     * @param startPaymentTransactionRequest StartPaymentTransactionRequest
     */
    final void checkPaymentTransaction(StartPaymentTransactionRequest startPaymentTransactionRequest)
    {
        // A null request passes null to notifyError4, which returns at once, so no error reaches
        // any listener here.
        if (startPaymentTransactionRequest == null)
        {
            requestThread.notifyError4(startPaymentTransactionRequest, PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
        else
        {
            // Reuses the request from startPaymentTransaction with a new sub-request type, so its
            // listener receives the result.
            startPaymentTransactionRequest.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION);
            startPaymentTransactionRequest.executeAsync();
        }
    }

    /**
     * Check if a purchase is required.
     *
     * @param startPaymentTransactionRequest StartPaymentTransactionRequest
     * @return Current purchasable flag
     */
    final boolean checkPurchaseRequired(final StartPaymentTransactionRequest startPaymentTransactionRequest)
    {
        // The sub-request type is set first so the request is marked for this step before either
        // branch reports through it.
        startPaymentTransactionRequest.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED);

        if (ifeConnection != null)
        {
            // The stored bundle's id is used as the media id; getPurchasableBundle on the
            // connection is called without a null check here.
            requestPurchaseInfoByMedia(ifeConnection.getPurchasableBundle().getBundleId(),
                    new PayPerViewV1.PurchaseInfoListener()
                    {
                        @Override
                        public final void itemPurchaseInfo(final boolean purchasable,
                                                     List<PurchasableBundle> purchasableBundles)
                        {
                            Log.v(TAG, "startPaymentTransaction(): Item purchasable ? " + purchasable);

                            // A purchasable item moves the payment status to PAYMENT_INITIATED,
                            // which completePaymentTransaction requires before it will run.
                            if (purchasable)
                            {
                                purchasableFlag = purchasable;
                                ifeConnection.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_INITIATED);
                                startPaymentTransactionRequest.proceedWithPurchase(getPurchasableBundle());
                            }
                            else if (!purchasable && purchasableBundles.size() == 0)
                            {
                                purchasableFlag = false;
                                startPaymentTransactionRequest.onPayPerViewError(PayPerViewV1.Error.ERROR_PURCHASE_NOT_REQUIRED);
                            }
                        }

                        @Override
                        public final void onPayPerViewError(PayPerViewV1.Error error)
                        {
                            purchasableFlag = false;
                            startPaymentTransactionRequest.onPayPerViewError(error);
                        }
                    });
        }
        else
        {
            startPaymentTransactionRequest.onPayPerViewError(PayPerViewV1.Error.UNKNOWN_ERROR);
        }

        // The flag is read now, while the listener above may run later on another thread, so the
        // value returned can still be from an earlier call.
        return purchasableFlag;
    }

    /**
     * Whether the item is purchasable, as last reported to checkPurchaseRequired.
     */
    private boolean purchasableFlag;

    /**
     * Complete payment transaction for an initiated purchase.
     *
     * @param listener Listener
     */
    final void completePaymentTransaction(PayPerViewV1.CompletePaymentTransactionListener listener)
    {
        // Outcomes depend on the stored bundle: PAYMENT_INITIATED proceeds or reports a missing
        // listener, any other status reports ERROR_PURCHASE_DECLINED, and a missing connection or
        // bundle reports nothing.
        final CompletePaymentTransactionRequest completePaymentTransactionRequest =
                new CompletePaymentTransactionRequest(PayPerViewController.this, listener);

        if (ifeConnection != null && ifeConnection.getPurchasableBundle() != null &&
                ifeConnection.getPurchasableBundle().getPaymentStatus() == PayPerViewV1.PaymentStatus.PAYMENT_INITIATED)
        {
            if (listener == null)
            {
                requestThread.notifyError4(completePaymentTransactionRequest, PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                        PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
            }
            else if (ifeConnection != null)
            {
                // The bundle and both tokens are copied from the connection at this moment, so
                // later token updates do not reach a request already sent.
                completePaymentTransactionRequest.setPurchasableBundle(ifeConnection.getPurchasableBundle());
                completePaymentTransactionRequest.setPaymentToken(ifeConnection != null ? ifeConnection.getPaymentToken() : "");
                completePaymentTransactionRequest.setPpvToken(ifeConnection != null ? ifeConnection.getPpvToken() : "");

                completePaymentTransactionRequest.executeAsync();
            }
            else
            {
                requestThread.notifyError4(completePaymentTransactionRequest, PayPerViewV1.Error.UNKNOWN_ERROR.getErrorId(),
                        PayPerViewV1.Error.UNKNOWN_ERROR.name(), true);
            }
        }
        else if (ifeConnection != null && ifeConnection.getPurchasableBundle() != null &&
                PayPerViewV1.PaymentStatus.PAYMENT_INITIATED != ifeConnection.getPurchasableBundle().getPaymentStatus())
        {
            // A bundle that never reached PAYMENT_INITIATED, for example one left at
            // PAYMENT_FAILED, is declined here.
            requestThread.notifyError4(completePaymentTransactionRequest, PayPerViewV1.Error.ERROR_PURCHASE_DECLINED.getErrorId(),
                    PayPerViewV1.Error.ERROR_PURCHASE_DECLINED.name(), true);
        }
    }

    /**
     * Cancel payment transaction.
     *
     * @param listener Listener
     */
    final void cancelPaymentTransaction(PayPerViewV1.CancelPaymentTransactionListener listener)
    {
        // The request is created up front so an error for a null listener still has a request to
        // travel in.
        CancelPaymentRequest cancelPaymentRequest = new CancelPaymentRequest(PayPerViewController.this, listener);
        if (listener == null)
        {
            // Missing field required
            requestThread.notifyError4(cancelPaymentRequest, PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
        else
        {
            cancelPaymentRequest.executeAsync();
        }
    }

    /**
     * Cleans up resources: the bindings and the request thread, which keep this controller alive
     * until then. The payment form fragment calls it when its activity is destroyed.
     */
    final void onDestroy()
    {
        // Unregistering comes before unbinding because it calls the service through dataApi, which
        // only works while the binding is up.
        Log.v(TAG, "onStop()");

        if (dataServiceBinder != null)
        {
            dataServiceBinder.unregister();
            this.mContext.unbindService(dataServiceBinder);
        }

        if (ifeConnection != null)
        {
            ifeConnection.onDestroy();
        }

        if (requestThread != null)
        {
            // quit stops the looper and cleanup clears the handler and its messages, so queued
            // callbacks do not reach listeners after destruction.
            requestThread.quit();
            requestThread.cleanup();
            requestThread = null;
        }

        // Dropping the binder, context and handler lets the controller and the activity's
        // application context be collected; the callback checks requestThread, now null, before
        // delivering.
        dataServiceBinder = null;
        mContext = null;
        mClientHandler = null;
    }

    /**
     * Created in the constructor, yet every accessor still checks it for null before use.
     */
    private IfePayPerViewServiceConnection ifeConnection = null;

    /**
     * Binder that handles connections with the IFE data service and stores
     * any necessary references to the service api
     */
    class DataServiceBinder
            implements ServiceConnection
    {
        /**
         * Log Tag.
         */
        private final String TAG = DataServiceBinder.class.getSimpleName();

        /**
         * API for the connection to the data service.
         */
        private IDataApi dataApi = null;

        /**
         * Runs on a binder thread; each answer removes its id from requestsById under the map's
         * lock, so every id is delivered at most once and then handed to the request thread.
         */
        private IPayPerViewCallback callback = new IPayPerViewCallback.Stub()
        {
            @Override
            public void onPayPerViewRequestSuccess(String requestId, Bundle extras)
                    throws RemoteException
            {
                Log.v(TAG, "onPayPerViewRequestSuccess: " + extras);
                if (requestThread != null)
                {
                    synchronized (requestsById)
                    {
                        // remove returns null for an unknown id, which notifyResponse4 then drops.
                        requestThread.notifyResponse4(requestsById.remove(requestId), extras);
                    }
                }
            }

            @Override
            public void onPayPerViewRequestError(String requestId, int error, String errMsg)
                    throws RemoteException
            {
                Log.d(TAG, "onPayPerViewRequestError: " + errMsg);
                if (requestThread != null)
                {
                    synchronized (requestsById)
                    {
                        // Passed with isPaymentError false, so handleMessage treats the code as a
                        // DataError id and maps it.
                        requestThread.notifyError4(requestsById.remove(requestId), error, errMsg, false);
                    }
                }
            }

        };

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {

            Log.v(TAG, "onServiceConnected(" + name + ")");
            if (service != null)
            {
                // asInterface turns the raw binder into the typed API; a null binder leaves any
                // earlier dataApi in place.
                dataApi = IDataApi.Stub.asInterface(service);
            }

            if (dataApi != null)
            {
                Log.v(TAG, "Service bound succeed!");
                try
                {
                    // The callback is registered with this instance's hash before queued requests
                    // go out, so their answers have somewhere to arrive.
                    dataApi.registerPayPerView(callback, instanceHash);

                    // Each waiting request goes through the request thread like a direct send; if
                    // registration throws, the loop is skipped and the list is kept for a later
                    // connection.
                    for (PayPerViewRequestBase request : pendingRequests)
                    {
                        requestThread.sendRequestMessage(request);
                    }
                    pendingRequests.clear();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    Log.e(TAG, "aidl call error!");
                }

                Log.v(TAG, "register callback succeed!");
            }
        }

        /**
         * Determine whether the data service is currently available
         *
         * @return true if the data service is connected, false otherwise
         */
        public final boolean isConnected()
        {
            // Based only on dataApi, which onServiceConnected sets and onServiceDisconnected
            // clears.
            return dataApi != null;
        }

        /**
         * Sends a pay per view request to the data service
         *
         * @param request the request.
         */
        public final void sendRequestToService(PayPerViewRequestBase request)
        {
            // A null request or a missing binding is ignored without telling the listener.
            if (request != null && dataApi != null)
            {
                Log.v(TAG, "sendPayPerViewRequest..");
                try
                {
                    // Stored under the callbacks' lock, so an answer that comes back before put()
                    // waits for it.
                    synchronized (requestsById)
                    {
                        String id = dataApi.sendPayPerViewRequest(
                                request.toPayPerViewRequestParcelable(), instanceHash);
                        // The id is kept on the request so cancelRequestOnService can name it
                        // later.
                        request.setRequestId(id);
                        requestsById.put(id, request);
                    }
                }
                catch (RemoteException e)
                {
                    Log.e(TAG, "Error in sendPayPerViewRequest.." + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Cancels the ongoing Pay Per View Request
         *
         * @param request the request.
         */
        public final void cancelRequestOnService(PayPerViewRequestBase request)
        {
            if (request != null && dataApi != null)
            {
                Log.v(TAG, "cancelPayPerViewRequest..");
                try
                {
                    // Uses the id stored at send time; a request never sent still has no id from
                    // the service.
                    dataApi.cancelPayPerViewRequest(instanceHash, request.getRequestId());
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Error in cancelPayPerViewRequest.." + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Unregisters the service from the DataService in preparation for unbind and cleaning up
         * of resources.
         */
        public final void unregister()
        {
            Log.v(TAG, "unregister()");
            if (dataApi != null)
            {
                try
                {
                    // Tells the service to drop the callback registered for this instance's hash.
                    dataApi.unregisterPayPerView(instanceHash);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // After this isConnected is false, so new requests wait in pendingRequests until the
            // service connects again.
            dataApi = null;
        }

    }

    /* Decodes an encoded string two characters at a time. */
    private static String transformChars(String str) {
        // Reads the input two chars at a time through CharPairCipher with the four static keys;
        // the first decoded char gives the length of the result, which is taken from index 1, so
        // the input must have an even length.
        char[] abChar = str == null ? null : str.toCharArray();

        char[] reversedAbChar = new char[abChar.length];
        char[] ab2Bytes = new char[2];

        for (int offset = 0; offset < abChar.length; offset += 2) {
            ab2Bytes[0] = abChar[offset];
            ab2Bytes[1] = abChar[offset + 1];
            CharPairCipher.decode(ab2Bytes, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            reversedAbChar[offset] = ab2Bytes[0];
            reversedAbChar[offset + 1] = ab2Bytes[1];
        }

        return new String(reversedAbChar, 1, reversedAbChar[0]);
    }
    /**
     * Key chars for transformChars, assigned only by initCipherKeys from the static initializer.
     */
    private static char cipherKey1;
    private static char cipherKey2;
    private static char cipherKey3;
    private static char cipherKey4;

    /**
     * Called once from the static initializer so the keys are set before transformChars is first
     * used.
     */
    static void initCipherKeys() {
        cipherKey2 = '\uba4d';
        cipherKey1 = '\u5ab6';
        cipherKey3 = '\uc209';
        cipherKey4 = '\ube50';
    }

}
