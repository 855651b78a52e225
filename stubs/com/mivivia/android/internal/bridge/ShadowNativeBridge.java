/*
 * Stand-in for the native security library libwps_security, which cannot be had: a Robolectric
 * shadow of NativeBridge (registered in robolectric.properties). Every licence, signature, seal
 * and grant check refuses, no key or signature is given, and the only value it yields is the API
 * base URL, taken from the setting wps.api.baseUrl (a system property) that points at this machine.
 */
package com.mivivia.android.internal.bridge;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeBridge.class)
public class ShadowNativeBridge {

    // No __staticInitializer__ here: NativeBridge's own one sets the Kotlin object's INSTANCE, and
    // its System.loadLibrary failure (the library is not there) is swallowed by the object itself.

    /** Runtime payload: the base URL setting and no key, so the app finds its credentials missing. */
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
}
