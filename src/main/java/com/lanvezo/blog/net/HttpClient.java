/*
 * Builds OkHttp clients with custom TLS settings. getSafeOkHttpClient loads bundled certificate
 * assets into an empty in-memory KeyStore and turns them into trust managers. It builds an
 * SSLContext from those managers and gives its socket factory, plus the first X509TrustManager, to
 * an OkHttpClient builder with 30-second timeouts. getUnsafeOkHttpClient instead installs one
 * X509TrustManager that accepts any server chain and a hostname verifier that accepts any host,
 * with 60-second timeouts. Both return null instead of throwing when setup fails.
 */
package com.lanvezo.blog.net;

import android.content.Context;

import com.lanvezo.blog.util.LogUtil;

import java.io.BufferedInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import java.util.concurrent.TimeUnit;

import app.core.Assertions;
import app.core.Checks;
import okhttp3.OkHttpClient;

public class HttpClient {

    public static OkHttpClient getSafeOkHttpClient(Context context) {
        try {
            // 1. 创建 KeyStore 并加载证书
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream yields an empty keystore, so the only trust anchors are
            // the certificates added in the loop below, not the device's system store.
            keyStore.load(null);

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // 加载证书（支持多个证书）
            String[] certFiles = {
                    "blogassets/Certum_Trusted_Network_CA.cer",
                    "blogassets/DigiCert_Global_Root_G2.cer",
                    "blogassets/root.cer"
            };

            // Each asset is parsed in its own try, so one missing or malformed file is logged and
            // skipped while the others still load; entries get aliases from the loop index, cert0
            // through cert2.
            for (int i = 0; i < certFiles.length; i++) {
                try {
                    BufferedInputStream caInput = new BufferedInputStream(context.getAssets().open(certFiles[i]));
                    Certificate ca = cf.generateCertificate(caInput);
                    keyStore.setCertificateEntry("cert" + i, ca);

                    caInput.close();
                } catch (Exception e) {
                    LogUtil.e("Certificate load errorFailed to load " + certFiles[i] + ": " + e.getMessage());
                }
            }

            // 4. 创建 TrustManagerFactory
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // The default-algorithm factory builds trust managers that accept server chains
            // anchored in this keystore's entries.
            tmf.init(keyStore);

            // 5. 初始化 SSLContext
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and the null random source
            // leaves the platform default in place.
            sslContext.init(null, trustManagers, null);

            // 6. 获取 SSLSocketFactory
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // 7. 获取 X509TrustManager（可能需要强制类型转换）
            X509TrustManager trustManager = null;
            // OkHttp's sslSocketFactory overload needs an X509TrustManager alongside the factory;
            // the first X509 instance the factory returned is used.
            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }

            // 8. 创建 OkHttpClient
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            if (sslSocketFactory == null) throw new NullPointerException("sslSocketFactory == null");
            if (trustManager == null) throw new NullPointerException("trustManager == null");
            b.sslSocketFactory(sslSocketFactory, trustManager);
            b.connectTimeout(30L, TimeUnit.SECONDS);
            b.writeTimeout(30L, TimeUnit.SECONDS);
            b.readTimeout(30L, TimeUnit.SECONDS);
            // No hostnameVerifier is set here, so the builder's default hostname check stays in
            // place.
            return b.build();

        } catch (Exception e) {
            // Any failure in keystore or TLS setup is reported through Assertions.error and the
            // caller gets null, so callers must handle a null client.
            Assertions.error( "创建 SSL 客户端失败", e);
            return null;
        }
    }


    /**
     * Returns a client whose TLS layer accepts any server certificate chain and any hostname;
     * setup failure returns null.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // 1. 创建信任管理器，接受所有证书
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                           // 客户端不需要验证
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) {
                            //信任所有
                            if (x509Certificates != null) {
                                if (x509Certificates.length >= 0) {
                                    for (java.security.cert.X509Certificate certificate : x509Certificates) {
                                        try {
                                            certificate.checkValidity(); //检查证书是否在有效期内
                                        } catch (Exception e) {
                                            LogUtil.e("catch" + e.getMessage());
                                        }
                                    }
                                } else {
                                    Checks.log("checkServerTrusted x509Certificates is null ");
                                }
                            } else {
                                Checks.log("checkServerTrusted x509Certificates is null ");
                            }
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            //返回空的数组（表示不做额外校验）
                            return new java.security.cert.X509Certificate[]{};
                        }
                    }
            };

            // 2. 创建 SSLContext
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // The anonymous manager above is the only trust manager, so every handshake through
            // this context goes through its checkServerTrusted.
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // 3. 获取 SSLSocketFactory
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // 4. 创建 X509TrustManager
            X509TrustManager trustManager = (X509TrustManager) trustAllCerts[0];
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            if (sslSocketFactory == null) throw new NullPointerException("sslSocketFactory == null");
            if (trustManager == null) throw new NullPointerException("trustManager == null");
            b.sslSocketFactory(sslSocketFactory, trustManager);
            // Returning true for every host removes the hostname match OkHttp would otherwise
            // apply after the handshake.
            b.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true; // 接受所有主机名
                }
            });

            // Each timeout here is 60 seconds, double those set by getSafeOkHttpClient.
            b.connectTimeout(60L, TimeUnit.SECONDS);
            b.writeTimeout(60L, TimeUnit.SECONDS);
            b.readTimeout(60L, TimeUnit.SECONDS);
            return b.build();

        } catch (Exception e) {
            Assertions.error( "创建不安全 OkHttpClient 失败", e);
            return null;
        }
    }

}
