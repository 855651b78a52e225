/*
 * Stand-in for the log SDK's upload endpoints, which are not in the sources and whose server
 * cannot be had: each upload channel's address comes from the setting blog.upload.url (a system
 * property) that points at this machine; the stream channel (TYPE_STREAM) posts under "/stream".
 */
package com.lanvezo.blog.net;

public final class PsdkUrl {

    private PsdkUrl() {
    }

    public static String GetPsdkUrl(Enum<?> uploadType) {
        String base = System.getProperty("blog.upload.url", "http://localhost:8080/log");
        return "TYPE_STREAM".equals(uploadType.name()) ? base + "/stream" : base;
    }
}
