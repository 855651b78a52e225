/*
 * Stand-in for the native security library libwps_security, which cannot be had: a Robolectric
 * shadow of NativeBridge (registered in robolectric.properties). Every licence, signature, seal
 * and grant check refuses, no key or signature is given, and the only value it yields is the API
 * base URL, taken from the setting wps.api.baseUrl (a system property) that points at this machine.
 * NativeBridge's own loader still runs and fails quietly, as on a device without the library; native
 * calls not listed here do nothing and give 0 or null.
 */
package com.mivivia.android.internal.bridge;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeBridge.class)
public class ShadowNativeBridge {

    /** Runtime payload: the base URL setting, and no key. */
    @Implementation
    protected String np1() {
        try {
            return new JSONObject().put("baseUrl", System.getProperty("wps.api.baseUrl", "http://localhost:8080/")).toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Implementation
    protected boolean nc0(byte[] certSha256) {
        return false;
    }

    @Implementation
    protected boolean ndk(String canonical) {
        return false;
    }

    @Implementation
    protected boolean ndj(String canonical) {
        return false;
    }

    @Implementation
    protected boolean ndm(long grant) {
        return false;
    }

    @Implementation
    protected boolean ndn() {
        return false;
    }

    @Implementation
    protected boolean ndd(long pop) {
        return false;
    }

    @Implementation
    protected boolean nr8(byte[] ticket, String canonical, byte[] apkCertSha256) {
        return false;
    }

    @Implementation
    protected boolean nd6(String host, byte[] der) {
        return false;
    }

    /** Credentials JSON: empty, no key. */
    @Implementation
    protected String np0() {
        return "";
    }

    /** Payment grant: 0, no grant. */
    @Implementation
    protected long ndl(String nonce, String productId, String price) {
        return 0L;
    }

    /** Pack decryption: a non-zero code, nothing decrypted. */
    @Implementation
    protected int nw0(String encPath, String zipPath, byte[] key) {
        return -1;
    }

    @Implementation
    protected int nw1(String encPath, int fd, byte[] key) {
        return -1;
    }

    /** Request signatures: none. */
    @Implementation
    protected String ns0(String appId, long timestamp, String nonce) {
        return null;
    }

    @Implementation
    protected String ns1(String appId, long timestamp, String nonce, String udpServer, String tcpServer) {
        return null;
    }

    @Implementation
    protected String ns3(String appId, long timestamp, String nonce, String deviceId, String deviceKeyAlgorithm, String deviceKeyId, String devicePublicKey) {
        return null;
    }
}
