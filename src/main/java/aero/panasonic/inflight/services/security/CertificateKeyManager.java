/*
 * Builds, once per process, a trust manager factory holding only the certificate read from the
 * configured file, and a TLS context based on that factory. Both are cached in static fields
 * behind synchronized getters, so after a success the file is not read again.
 */
package aero.panasonic.inflight.services.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Trusts the air server's certificate, read from the file that the system property
 * air.server.cert names (by default stubs/air-server/air-server.crt).
 */
public final class CertificateKeyManager {
    private static TrustManagerFactory trustManagerFactory;
    private static SSLContext sslContext;

    private CertificateKeyManager() {
    }

    public static synchronized TrustManagerFactory getTrustManagerFactory() {
        if (trustManagerFactory == null) {
            // A relative path resolves against the working directory. A missing or unreadable file
            // becomes IllegalStateException and leaves the cache null, so the next call tries
            // again.
            try (InputStream in = new FileInputStream(System.getProperty("air.server.cert", "stubs/air-server/air-server.crt"))) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with nulls creates an empty store, which must happen before any entry
                // can be set.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("air-server", CertificateFactory.getInstance("X.509").generateCertificate(in));
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                trustManagerFactory = factory;
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("air server certificate", e);
            }
        }
        return trustManagerFactory;
    }

    /** The TLS context of every connection to the air server: it trusts the certificate above. */
    public static synchronized SSLContext getSslContext() {
        if (sslContext == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // No key managers are given, so this side presents no client certificate; the null
                // random source selects the default one.
                context.init(null, getTrustManagerFactory().getTrustManagers(), null);
                sslContext = context;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("air server certificate", e);
            }
        }
        return sslContext;
    }
}
