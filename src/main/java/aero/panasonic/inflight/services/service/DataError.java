package aero.panasonic.inflight.services.service;

/**
 * Why the IFE data service could not answer a request. The id travels over the binder; an id that
 * is not listed reads back as DATA_ERROR_UNKNOWN_ERROR.
 */
public enum DataError {
    DATA_ERROR_UNKNOWN_ERROR(0),
    DATA_ERROR_SERVICE_NOT_FOUND(1),
    DATA_ERROR_SERVER_ERROR(2),
    DATA_ERROR_REQUIRED_FIELD_MISSING(3),
    DATA_ERROR_NETWORK_ERROR(4),
    DATA_ERROR_TIMEOUT(5),
    DATA_ERROR_NO_CONNECTION_ERROR(6),
    DATA_ERROR_MISSING_INVALID_TOKEN(7);

    private final int errorId;

    DataError(int errorId) {
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }

    public static DataError getDataErrorById(int errorId) {
        for (DataError error : values()) {
            if (error.errorId == errorId) {
                return error;
            }
        }
        return DATA_ERROR_UNKNOWN_ERROR;
    }
}
