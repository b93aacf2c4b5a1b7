package aero.panasonic.inflight.services.payperview;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the air server's payment form in a web view over the container view. When the form,
 * submitted, goes on to its done page, the form is taken away and the controller checks the
 * payment.
 */
public class PaymentFormFragment extends Fragment {
    static final String FORM_DONE_PATH = "/payperview/v1/form_done";

    private View containerView;
    private PayPerViewController controller;
    private WebView webView;
    private StartPaymentTransactionRequest request;

    public PaymentFormFragment() {
    }

    void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    void setPayPerViewController(PayPerViewController controller) {
        this.controller = controller;
    }

    boolean isPaymentFormVisible() {
        return webView != null;
    }

    void showPaymentForm(StartPaymentTransactionRequest request) {
        this.request = request;
        webView = new WebView(containerView.getContext());
        webView.setWebViewClient(new FormClient());
        ((ViewGroup) containerView).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(request.getRequestUrl());
    }

    /** The activity goes: the controller releases its bindings and request thread. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
    }

    void onFormDone() {
        ((ViewGroup) containerView).removeView(webView);
        webView = null;
        controller.checkPaymentTransaction(request);
    }

    final class FormClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url != null && url.contains(FORM_DONE_PATH) && view == webView) {
                onFormDone();
            }
        }
    }
}
