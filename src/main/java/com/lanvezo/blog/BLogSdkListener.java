/*
 * Single-method callback taken by HttpUtil.updateData2Net; exit passes one that only logs.
 */
package com.lanvezo.blog;

/** Told when an upload round has finished, whatever its outcome. */
public interface BLogSdkListener {
    void exitSuc();
}
