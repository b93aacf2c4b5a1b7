package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.security.CertificateKeyManager;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import common.encoding.text.CharGrid;
import common.encoding.text.LongKeyCipher;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerHostManager {
  private static char[] decodeTable;
  private static char gridSize;

  private static final String TAG;

  static {
    initDecodeTable();
    TAG = ServerHostManager.class.getSimpleName();
  }

  private volatile String hostName = "";

  // host name probe, started by one caller at a time
  private volatile HostNameProbeTask probeTask;
  private final Object probeLock = new Object();

  ServerHostManager() {}

  @NonNull
  public String getAirServerHostName() {
    if (ServiceUtil.isOnSeatback()) {
      hostName = decode((byte) 7, "", 31).intern();
      Log.v(TAG, "getAirServerHostName() current host name: " + hostName);
      return hostName;
    } else if ((hostName == null || hostName.equals(""))) {
      refreshHostName();
      Log.w(TAG, "getAirServerHostName() return " + hostName);
      return "api.air.example";
    }
    return hostName;
  }

  public synchronized String getAirServerHostNameSync() {
    if (ServiceUtil.isOnSeatback()) {
      hostName = decode((byte) 7, "", 31).intern();
      Log.v(TAG, "getAirServerHostNameSync() current host name: " + hostName);
      return hostName;
    } else {
      Log.v(TAG, "getAirServerHostNameSync() current host name: " + hostName);
      if (hostName == null || hostName.equals("")) {
        if (!checkHost(decode((byte) 7, "", 31).intern())) {
          Log.w(TAG, decode((byte) 81, "", 54).intern());
          Log.w(TAG, "use api.air.example to instead.");
          hostName = "api.air.example";
        } else {
          Log.w(TAG, decode((byte) 87, "", 47).intern());
          hostName =
              decode((byte) 7, "", 31).intern();
        }
      }
    }
    Log.w(TAG,
        "getAirServerHostNameSync return " + hostName);
    return hostName;
  }

  public String getGrndServerHostName() {
    return "prod.ground.example";
  }

  public List<String> getHostCandidates() {
    String[] hostCandidates = new String[]{"dev.ground.example", "prod.ground.example", "api.air.example"
        , decode((byte) 7, "", 31).intern()};
    return Arrays.asList(hostCandidates);
  }

  public void onConnectionReset() {
    refreshHostName();
  }

  private String refreshHostName() {
    synchronized (probeLock) {
      if (probeTask == null) {
        probeTask = new HostNameProbeTask();
        probeTask.execute(new String[]{""});
      }
    }

    return hostName;
  }

  public boolean checkHost(String hostName) {
    return checkHost(hostName, "/inflight");
  }

  public boolean checkHost(String hostName, String path) {
    Log.v(TAG, "checkHost() ");
    String urlStr = "https://" + hostName + path;

    URL url;
    try {
      url = new URL(urlStr);
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return false;
    }

    TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
    SSLContext sslContext;

    try {
      sslContext = SSLContext.getInstance(decode((byte) 41, "", 3).intern());
      if (sslContext == null) {
        return false;
      }

      sslContext.init(null, tmf.getTrustManagers(), null);
    } catch (NoSuchAlgorithmException e) {
      return false;
    } catch (KeyManagementException e) {
      return false;
    }

    HttpsURLConnection urlConnection = null;

    boolean isSuccessful = false;
    for (int i = 0; i <= 2 && !isSuccessful; ++i) {
      if (i > 0) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      try {
        try {
          urlConnection = (HttpsURLConnection) url.openConnection();
          urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
          urlConnection.setConnectTimeout(3 * 1000);
          urlConnection.setReadTimeout(3 * 1000);
          urlConnection.setRequestMethod("HEAD");
          urlConnection.connect();

          int responseCode = urlConnection.getResponseCode();

          Log.d(TAG, "checkHost response code=" + responseCode);
          if (responseCode != -1) {
            isSuccessful = true;
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }
    }

    return isSuccessful;
  }

  // Decodes pairs of characters by their positions in a square grid of the decode table
  private static String decode(byte shift, String encodedStr, int length) {
    char[] encodedChar = encodedStr != null ? encodedStr.toCharArray() : null;
    // the hidden strings are not part of this build: nothing is decoded
    if (encodedChar == null || encodedChar.length < length) {
      return "";
    }
    char[] table = decodeTable;
    char size = gridSize;
    char[] rawChar = new char[length];
    // an odd length leaves the last character outside the pairs
    if (length % 2 != 0) {
      length--;
      rawChar[length] = (char) (encodedChar[length] - shift);
    }
    if (length > 1) {
      for (int i = 0; i < length; i += 2) {
        char first = encodedChar[i];
        char second = encodedChar[i + 1];
        if (first == second) {
          rawChar[i] = (char) (first - shift);
          rawChar[i + 1] = (char) (second - shift);
          continue;
        }
        int firstRow = CharGrid.row(first, size);
        int firstColumn = CharGrid.column(first, size);
        int secondRow = CharGrid.row(second, size);
        int secondColumn = CharGrid.column(second, size);
        if (firstColumn == secondColumn) {
          int nextFirstRow = CharGrid.next(firstRow, size);
          int nextSecondRow = CharGrid.next(secondRow, size);
          rawChar[i] = table[CharGrid.cell(nextFirstRow, firstColumn, size)];
          rawChar[i + 1] = table[CharGrid.cell(nextSecondRow, secondColumn, size)];
        } else if (firstRow == secondRow) {
          int nextFirstColumn = CharGrid.next(firstColumn, size);
          int nextSecondColumn = CharGrid.next(secondColumn, size);
          rawChar[i] = table[CharGrid.cell(firstRow, nextFirstColumn, size)];
          rawChar[i + 1] = table[CharGrid.cell(secondRow, nextSecondColumn, size)];
        } else {
          rawChar[i] = table[CharGrid.cell(firstRow, secondColumn, size)];
          rawChar[i + 1] = table[CharGrid.cell(secondRow, firstColumn, size)];
        }
      }
    }
    return new String(rawChar);
  }

  static void initDecodeTable() {
    gridSize = '\u0005';
    decodeTable = new char[]{};
  }

  // AsyncTask to get and update host name
  final class HostNameProbeTask extends AsyncTask {
    private final boolean done = false;

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      Log.w(TAG, "doInBackground()");
      if (!checkHost(decodeString("").intern())) {
        Log.w(TAG, decodeString("").intern());
        Log.w(TAG, "use api.air.example to instead.");
        hostName = "api.air.example";
        return hostName;
      }

      Log.w(TAG, decodeString("").intern());
      hostName = decodeString("").intern();
      return hostName;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    }

    @Override
    protected final void onPostExecute(Object o) {
      probeTask = null;
    }
  }

  private static long key = -236734386157066377L;

  // Decrypts with the key, then removes the 4-character XOR prefix
  private static String decodeString(String encodedStr) {
    char[] encodedChar = encodedStr != null ? encodedStr.toCharArray() : null;
    char[] rawChar = LongKeyCipher.decrypt(key, encodedChar);
    // the hidden strings are not part of this build: nothing is decoded
    if (rawChar.length < 4) {
      return "";
    }
    for (int i = 4; i < rawChar.length; ++i) {
      rawChar[i] = (char) (rawChar[i] ^ rawChar[i % 4] ^ ((i - 4) * key));
    }
    String rawString = new String(rawChar, 4, rawChar.length - 4);
    return rawString;
  }
}
