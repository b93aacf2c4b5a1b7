package aero.panasonic.inflight.services.ifedataservice.aidl;

parcelable CatalogFilterParcelable;
