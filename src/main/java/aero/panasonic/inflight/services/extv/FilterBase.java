package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A filter of a program guide request, sent to the data service as an EPGFilterParcelable.
 */
abstract class FilterBase {

    FilterBase() {
    }

    protected abstract EPGFilterParcelable toParcelable();

    /**
     * The date in ISO 8601 (UTC), as the program guide's airing times are written; "" for none.
     */
    String convertDateToString(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(RequestBase.ISO_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
