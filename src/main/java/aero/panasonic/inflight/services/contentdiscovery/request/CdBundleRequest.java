/*
 * Points a content-discovery request at the air server's bundles endpoint: getUrlPath hands
 * getPath the "/contentdiscovery/v1/bundles?" prefix and an empty map of extra parameters.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import java.util.HashMap;

/**
 * Asks the air server for the bundles.
 */
public class CdBundleRequest extends CdBaseRequest {
    public CdBundleRequest(ContentDiscoveryRequestParcelable parcel) {
        super(parcel);
    }

    @Override
    protected String getUrlPath() {
        return getPath(new HashMap<String, String>(), "/contentdiscovery/v1/bundles?").toString();
    }
}
