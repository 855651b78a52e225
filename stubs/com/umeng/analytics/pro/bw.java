// Stand-in for the analytics SDK's internal value type com.umeng.analytics.pro.bw, which no registry serves.
package com.umeng.analytics.pro;

/** A value of the analytics SDK's serialisation code; only its text form is used. */
public class bw {
    public final String text;

    public bw(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
