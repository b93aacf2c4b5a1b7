package aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;

interface IMetadataService {
    boolean isCompatible(int majorVersion, int minorVersion, String packageName);
    void registerMetadataCallback(IMetadataCallback callback, int referenceId, boolean groundMode);
    String sendMetadataRequest(in MetadataRequestParcelable request, int referenceId, boolean groundMode);
    void unregisterMetadataCallback(int referenceId);
}
