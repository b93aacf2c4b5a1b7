package aero.panasonic.inflight.services.news;

final class RequestBase$4 implements Runnable {
    private RequestBase request;
    private NewsV1.Error tv_newsError;

    RequestBase$4(RequestBase requestBase, NewsV1.Error error) {
        this.request = requestBase;
        this.tv_newsError = error;
    }

    /**
     * The listener is checked only when this runs. Clearing it before then drops the error.
     */
    @Override
    public final void run() {
        if (this.request.listener != null) {
            this.request.listener.onLiveTextNewsError(this.tv_newsError);
        }
    }
}
