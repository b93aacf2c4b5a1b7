/*
 * Checked exception for failed user operations, with a helper that logs a message before throwing
 * it.
 */
package aero.panasonic.inflight.services.user.v2;

import aero.panasonic.inflight.services.utils.Log;

public class UserOperationException extends Exception {
    private static String TAG = UserOperationException.class.getSimpleName();

    public UserOperationException(String message) {
        super(message);
    }

    /**
     * Throws a plain Exception, not this type, so callers must catch Exception.
     */
    protected static void Throw(String message) throws Exception {
        Log.e(TAG, message);
        throw new Exception(message);
    }
}
