/*
 * Checks and performs provisioning of a MediaDrm for one fixed scheme UUID. A lazily created
 * single instance builds the MediaDrm in its constructor and keeps it in a static field, which is
 * left null when the device rejects the scheme. isProvisioned probes provisioning by opening and
 * closing a session. provision starts an AsyncTask that POSTs the drm's provision request to its
 * default URL and feeds the response body back into the MediaDrm. The task then reports success or
 * an Error through the callback in onPostExecute.
 */
package aero.panasonic.companion.util;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.UUID;

public class WidevineProvisionUtil {
    private static final String TAG = "WidevineProvisionUtil";
    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static WidevineProvisionUtil INSTANCE;

    /**
     * Shared with the static helpers. A null value means the scheme was unsupported, and both
     * public methods return false early in that case.
     */
    private static MediaDrm mediaDrm;


    private WidevineProvisionUtil() {
        initializeMediaDrm();
    }

    public static WidevineProvisionUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WidevineProvisionUtil();
        }
        return INSTANCE;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initializeMediaDrm() {
        UUID widevineUUID = getWidevineUUID();
        try {
            // Throws UnsupportedSchemeException when the device has no plugin for this UUID. The
            // catch below lets construction still finish, with mediaDrm left null.
            mediaDrm = new MediaDrm(widevineUUID);
        } catch (UnsupportedSchemeException e) {
            mediaDrm = null;
            e.printStackTrace();
        }
    }

    private UUID getWidevineUUID() {
        // Fixed scheme identifier handed to the MediaDrm constructor.
        return new UUID(-1301668207276963122L, -6645017420763422227L);
    }

    /**
     * Returns if the Media Drm is provisioned at this time.
     *
     * @return true if it is provisioned
     */
    public boolean isProvisioned() {
        if (mediaDrm == null) {
            return false;
        }

        try {
            // Opening a session fails with an exception when the device needs provisioning. Any
            // exception here is therefore read as not provisioned. The session is closed at once
            // because only the attempt matters.
            byte[] sessionId = mediaDrm.openSession();
            mediaDrm.closeSession(sessionId);
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Fetches the provisioning data from the provisioning server and provisions the media drm locally
     * @param provisionCallback The asynchronous callback when the provision is complete
     *
     * @return returns if we were able to provision. Returns false if we were unable to try
     * because MediaDrm was not initialized.
     */
    public boolean provision(ProvisionCallback provisionCallback) {
        if (mediaDrm == null) {
            return false;
        }

        // Returning true only means the task was started. The provisioning outcome arrives later,
        // through the callback.
        new WidevineProvisionAsyncTask(provisionCallback).execute(mediaDrm);

        return true;
    }

    private static class WidevineProvisionAsyncTask extends AsyncTask<MediaDrm, Object, Error> {
        @NonNull
        private ProvisionCallback provisionCallback;

        WidevineProvisionAsyncTask(final @NonNull ProvisionCallback provisionCallback) {
            super();
            this.provisionCallback = provisionCallback;
        }

        @Override
        protected Error doInBackground(MediaDrm... mediaDrms) {
            // Guards against execute() being called with no argument; provision always passes one.
            if (mediaDrms.length == 0) {
                return new Error("No MediaDrm objects passed.");
            }

            MediaDrm mediaDrm = mediaDrms[0];
            String url;

            try {
                // Failures here become an Error result rather than a thrown exception, so
                // onPostExecute still reports them to the callback.
                url = getProvisionUrl(mediaDrm);
            } catch (Exception ex) {
                return new Error(ex.getMessage());
            }

            try {
                HttpURLConnection connection = createPostUrlConnection(url);

                // Only a 200 reply leads to reading and submitting the body. Any other code, such
                // as 500, returns an Error without reading the body.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String provisionResponse = readProvisioningResponse(connection);
                    submitProvisioningResponse(mediaDrm, provisionResponse);

                    // A null result is the success signal that onPostExecute checks.
                    return null;
                } else {
                    return new Error("Provisioning server returned non 200 status code");
                }

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                return new Error(ex.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Error error) {
            super.onPostExecute(error);

            // onPostExecute runs on the main thread after doInBackground, and exactly one callback
            // method fires per task.
            if (error == null) {
                provisionCallback.onProvisionComplete();
            } else {
                provisionCallback.onProvisionError(error);
            }

        }

        private HttpURLConnection createPostUrlConnection(String urlString) throws IOException {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // No request body is written; the signed request travels in the URL built by
            // getProvisionUrl.
            urlConnection.setRequestMethod("POST");
            return urlConnection;
        }

        /**
         * Reads the provisioning attributes from the connection.
         * Used for provisioning the MediaDrm object on the device.
         *
         * @param conn HttpUrlConnection
         * @return provisioning response
         * @throws IOException
         */
        private String readProvisioningResponse(HttpURLConnection conn) throws IOException {
            StringBuilder sb = new StringBuilder();

            BufferedInputStream bi = new BufferedInputStream(conn.getInputStream());
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(bi));

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so a body of "ab", newline, "cd" becomes
                    // "abcd".
                    sb.append(line);
                }
            } finally {
                // Closing the reader closes the stream; the connection is let go as well.
                reader.close();
                conn.disconnect();
            }
            return sb.toString();
        }
    }

    /**
     * Receives the outcome of one provisioning task, delivered on the main thread.
     */
    public interface ProvisionCallback {
        void onProvisionComplete();

        void onProvisionError(Error error);
    }


    @NonNull
    private static String getProvisionUrl(@NonNull MediaDrm mediaDrm) {
        MediaDrm.ProvisionRequest provisionRequest = mediaDrm.getProvisionRequest();

        // The request data is decoded as UTF-8 text and appended as-is. If the default URL ends in
        // "?key=k", the result ends in "?key=k&signedRequest=" followed by that text.
        String signedRequest = new String(provisionRequest.getData(), Charset.forName("UTF-8"));
        return provisionRequest.getDefaultUrl() + "&signedRequest=" + signedRequest;
    }


    /**
     * Provisions the media drm
     *
     * @param mediaDrm the media drm to provision
     * @param provisioningResponse computed provisioning response (used to provision)
     */
    private static void submitProvisioningResponse(@NonNull MediaDrm mediaDrm, @NonNull String provisioningResponse) throws DeniedByServerException {
        // getBytes uses the platform default charset. A rejection throws DeniedByServerException,
        // which doInBackground's catch turns into an Error.
        mediaDrm.provideProvisionResponse(provisioningResponse.getBytes());
    }
}
