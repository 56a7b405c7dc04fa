/*
 * Builds the SSL socket factory and trust manager for a client, pinning the server key when one is
 * configured. On each handshake it reads the expected public key from EncApi. If that key is set,
 * only a server certificate whose encoded public key, written as hex, matches it is accepted. If
 * it is empty, the platform's default X509 trust manager decides. Both getters return objects
 * built once in the constructor.
 */
package com.evterel.component.network;

import android.content.Context;
import android.text.TextUtils;

import com.evterel.component.utils.EncApi;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {
    private X509TrustManager trustManager;
    private SSLSocketFactory socketFactory;

    public SslConfig(Context context, String host) {
        try {
            // createTrustManagers runs twice, so the exposed trust manager and the one inside the
            // SSL context are separate objects that apply the same checks.
            trustManager = (X509TrustManager) createTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Any setup failure becomes an unchecked exception, so construction either completes
            // or throws.
            throw new RuntimeException(e);
        }
    }

    private TrustManager[] createTrustManagers() throws GeneralSecurityException {
        X509TrustManager defaultManager = defaultTrustManager();
        return new TrustManager[]{
                new X509TrustManager() {

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                        // The key is read on every handshake, so a key set later in EncApi applies
                        // without rebuilding this config.
                        String pub = EncApi.getInstance().getPubKey();
                        if (!TextUtils.isEmpty(pub)) {
                            // A null or empty chain is rejected with IllegalArgumentException, not
                            // CertificateException.
                            if (chain == null) {
                                throw new IllegalArgumentException("checkServerTrusted:x509Certificate array isnull");
                            }
                            if (chain.length == 0) {
                                throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                            }

                            // Pin the server certificate's public key against the configured hex value
                            RSAPublicKey pubKey = (RSAPublicKey) chain[0].getPublicKey();
                            // getEncoded gives the key's DER bytes; read as a positive BigInteger
                            // they print as lowercase hex without leading zero digits, e.g. bytes
                            // 0x0A 0xFF give "aff". A key that is not RSA fails the cast above
                            // with ClassCastException.
                            String encoded = new BigInteger(1 /* positive */, pubKey.getEncoded()).toString(16);
                            // The match ignores case, so the configured hex may be upper or lower
                            // case; only chain[0], the server's own certificate, is compared.
                            if (!pub.equalsIgnoreCase(encoded)) {
                                throw new CertificateException("checkServerTrusted: Expected public key: "
                                        + pub + ", got public key:" + encoded);
                            }
                        } else {
                            // Without a pinned key, fall back to the platform's certificate validation
                            defaultManager.checkServerTrusted(chain, authType);
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        // Initialising with a null KeyStore loads the system's default trusted CA certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Returns the first X509 manager the factory offers; if there is none, it throws
        // GeneralSecurityException.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No default X509TrustManager");
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
