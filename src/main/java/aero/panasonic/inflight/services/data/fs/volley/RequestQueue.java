/*
 * Keeps one queue per InFlightServices value and runs its StringRequests one at a time through
 * HttpAuthConnection. submitRequest records each request in a set until its task ends, so
 * cancelRequest can mark by tag any request still listed.
 */
package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One queue per service: its requests run in turn on the queue's own thread through
 * HttpAuthConnection. Cancelling by tag keeps a waiting or running request from calling back.
 */
public class RequestQueue {
    /**
     * Filled lazily by getInstance under the class lock, so two threads asking for the same
     * service share one queue.
     */
    private static final Map<InFlightServices, RequestQueue> QUEUES = new EnumMap<InFlightServices, RequestQueue>(InFlightServices.class);

    /**
     * A single worker thread, so a queue's requests run in the order they were submitted and never
     * overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Concurrent set, because cancelRequest iterates it on the caller's thread while the worker
     * removes finished requests.
     */
    private final Set<StringRequest> requests = ConcurrentHashMap.newKeySet();

    private RequestQueue() {
    }

    public static synchronized RequestQueue getInstance(Context context, InFlightServices service) {
        RequestQueue queue = QUEUES.get(service);
        if (queue == null) {
            queue = new RequestQueue();
            QUEUES.put(service, queue);
        }
        return queue;
    }

    public void submitRequest(final StringRequest request) {
        requests.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A request cancelled while it was waiting is dropped here without being
                    // performed.
                    if (!request.isCanceled()) {
                        HttpAuthConnection.getInstance().perform(request);
                    }
                } finally {
                    // In finally, so a request leaves the set even when perform throws.
                    requests.remove(request);
                }
            }
        });
    }

    public void cancelRequest(String tag) {
        for (StringRequest request : requests) {
            // A null tag matches nothing, and every listed request with an equal tag is cancelled,
            // not just the first.
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }
}
