package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;

/**
 * A request of the data service to the air server: a method, a path with its query, and a JSON
 * body for a POST.
 */
class AirServerRequest extends JsonRequest {
    private final String method;
    private final String path;
    private final String body;

    AirServerRequest(String method, String path, String body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    @Override
    protected String getUrlPath() {
        return path;
    }

    @Override
    protected String getMethod() {
        return method;
    }

    @Override
    protected String getBody() {
        return body;
    }
}
