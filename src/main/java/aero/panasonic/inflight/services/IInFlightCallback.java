package aero.panasonic.inflight.services;

/**
 * Tells the caller of a service's initService whether the service started.
 */
public interface IInFlightCallback {
    void onInitServiceComplete(Object service, String serviceName);

    void onInitServiceFailed(String serviceName, InFlight.Error error);
}
