/*
 * Points a content-discovery request at the item detail endpoint: getUrlPath gives getPath the
 * "/contentdiscovery/v1/item_detail?" prefix and an empty parameter map.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import java.util.HashMap;

/**
 * Asks the air server for an item's details.
 */
public class CdItemDetailRequest extends CdBaseRequest {
    public CdItemDetailRequest(ContentDiscoveryRequestParcelable parcel) {
        super(parcel);
    }

    @Override
    protected String getUrlPath() {
        return getPath(new HashMap<String, String>(), "/contentdiscovery/v1/item_detail?").toString();
    }
}
