/*
 * Points a content-discovery request at the tag names endpoint: getUrlPath hands getPath the
 * "/contentdiscovery/v1/tag_names?" prefix and an empty parameter map.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import java.util.HashMap;

/**
 * Asks the air server for the tag names.
 */
public class CdTagNameRequest extends CdBaseRequest {
    public CdTagNameRequest(ContentDiscoveryRequestParcelable parcel) {
        super(parcel);
    }

    @Override
    protected String getUrlPath() {
        return getPath(new HashMap<String, String>(), "/contentdiscovery/v1/tag_names?").toString();
    }
}
