/*
 * Base for content-discovery HTTP requests: it keeps the request parcel, sends the parcel's
 * language as the Accept-language header, and builds a path followed by a query string from a
 * key-value map.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import java.util.HashMap;
import java.util.Map;

public abstract class CdBaseRequest extends JsonRequest {
    protected final ContentDiscoveryRequestParcelable parcel;

    CdBaseRequest(ContentDiscoveryRequestParcelable parcel) {
        super();
        this.parcel = parcel;

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<String, String>();
        String lang = parcel.getLang();
        // A fresh map is built from the parcel on every call, so a later change of language is
        // picked up.
        headerMap.put("Accept-language", lang);
        return headerMap;
    }

    private static boolean appendParam(StringBuilder sb, String paramKey,
            String paramValue, String prefix) {
        // Null or empty values are skipped entirely, so no bare "key=" appears.
        if ((paramValue == null) || paramValue.isEmpty()) {
            return false;
        }
        if (prefix != null) {
            sb.append(prefix);
        }
        sb.append(paramKey).append("=").append(paramValue);
        return true;
    }

    protected StringBuilder getPath(HashMap<String, String> queryMap,
            String subPath) {
        boolean isFirst = true;
        StringBuilder thePath = new StringBuilder();
        // Nothing adds a "?" here, so subPath must already end with it when parameters follow.
        thePath.append(subPath);
        for (String param : queryMap.keySet()) {
            if (isFirst) {
                // isFirst stays true until a parameter is actually written, so the first non-empty
                // value gets no "&": for "items?" with a="" and b="1", c="2", the result is
                // "items?b=1&c=2", in HashMap iteration order rather than insertion order.
                isFirst = !appendParam(thePath, param, queryMap.get(param),
                        null);
            } else {
                appendParam(thePath, param, queryMap.get(param), "&");
            }
        }
        return thePath;
    }
}
