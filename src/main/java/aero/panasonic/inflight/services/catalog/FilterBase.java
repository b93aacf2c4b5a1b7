/*
 * Declares the single conversion that each catalog filter offers into a parcelable request filter.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;

interface FilterBase {
    CatalogFilterParcelable toParcelable();
}
