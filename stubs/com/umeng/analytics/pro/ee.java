// Stand-in for the analytics SDK's internal exception class com.umeng.analytics.pro.ee, which no registry serves.
package com.umeng.analytics.pro;

/** A checked error raised by the analytics SDK's serialisation code. */
public class ee extends Exception {
    public ee(String message) {
        super(message);
    }
}
