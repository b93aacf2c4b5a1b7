package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the seat's on-demand service (the IFE service): the controller is ready once
 * it is bound. It keeps the state of the payment in progress: the bundle being bought, the payment
 * token of its form and the pay-per-view token of the purchases made.
 */
class IfePayPerViewServiceConnection implements ServiceConnection {
    interface IAodConnectionListener {
        void onAodServiceConnected();
    }

    private final Context context;
    private IAodConnectionListener connectionListener;
    private boolean connected;
    private PurchasableBundle purchasableBundle;
    private String paymentToken = "";
    private String ppvToken;

    IfePayPerViewServiceConnection(Context context) {
        this.context = context;
        new ServiceUtil(context).bindToIfeService(this, 73);
    }

    void setConnectionListener(IAodConnectionListener listener) {
        connectionListener = listener;
    }

    boolean isConnected() {
        return connected;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connected = true;
        if (connectionListener != null) {
            connectionListener.onAodServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connected = false;
    }

    PurchasableBundle getPurchasableBundle() {
        return purchasableBundle;
    }

    void setPurchasableBundle(PurchasableBundle purchasableBundle) {
        this.purchasableBundle = purchasableBundle;
    }

    void setPaymentStatus(PayPerViewV1.PaymentStatus status) {
        if (purchasableBundle != null) {
            purchasableBundle.setPaymentStatus(status);
        }
    }

    String getPaymentToken() {
        return paymentToken;
    }

    void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    String getPpvToken() {
        return ppvToken;
    }

    void updatePpvToken(String ppvToken) {
        this.ppvToken = ppvToken;
    }

    void onDestroy() {
        context.unbindService(this);
    }
}
