/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS context. In that context, server
 * chains must pass the platform's default trust check and then carry an issuer and subject
 * matching configured names. Host names are checked with the strict verifier. createDefault builds
 * one and, if construction throws, returns the library's default factory instead.
 */
package com.brinevik.service.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSSLSocketFactory extends SSLSocketFactory {

    //证书授权方
    final String issuerName = "DigiCert Inc";

    //证书持有者的机构名称
    final String orgName = "示范企业集团";

    /**
     * A TLS context of its own; both createSocket overrides take their sockets from it rather than
     * from the parent's.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public PinnedSSLSocketFactory(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(keyStore);

        //获取默认的验证信息
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted CAs; the first
        // trust manager is taken as the X.509 one.
        factory.init((KeyStore) null);
        final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];

        //自定义的验证信息
        X509TrustManager customTrustManager = new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                           String paramString) throws CertificateException {
                defaultTrustManager.checkClientTrusted(chain, paramString);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                           String paramString) throws CertificateException {
                // The platform check runs first, so an untrusted or invalid chain fails before the
                // name checks.
                defaultTrustManager.checkServerTrusted(chain, paramString);

                //获取服务端证书验证信息
                X509Certificate cert = chain[0];

                //验证认证机构信息
                X500Principal issuerPrincipal = cert.getIssuerX500Principal();
                // Only the leaf certificate is examined; its issuer distinguished name must
                // contain issuerName as a substring, otherwise the handshake fails with
                // CertificateException.
                if (issuerPrincipal == null || issuerPrincipal.getName() == null
                        || !issuerPrincipal.getName().contains(issuerName)) {
                    throw new CertificateException();
                }

                //验证证书持有者信息
                X500Principal subjectPrincipal = cert.getSubjectX500Principal();
                // Likewise, the leaf's subject name must contain orgName.
                if (subjectPrincipal == null || subjectPrincipal.getName() == null
                        || !subjectPrincipal.getName().contains(orgName)) {
                    throw new CertificateException();
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return defaultTrustManager.getAcceptedIssuers();
            }
        };

        // Strict host name verification is applied by the parent class.
        super.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        sslContext
                .init(null, new TrustManager[]{customTrustManager}, new SecureRandom());
    }

    /**
     * Passes a null KeyStore to the parent; any Throwable is printed and the default factory is
     * returned, which has no name checks.
     */
    public static SSLSocketFactory createDefault() {
        try {
            return new PinnedSSLSocketFactory(null);
        } catch (Throwable ig) {
            ig.printStackTrace();
            return SSLSocketFactory.getSocketFactory();
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return (SSLSocket) sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        return (SSLSocket) sslContext.getSocketFactory().createSocket(socket,
                host, port, autoClose);
    }
}
