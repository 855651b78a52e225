/*
 * Callback pair for one HTTP call, split into a success method and a failure method.
 */
package com.lanvezo.blog.net;

/** Result of one HTTP call: the body text, or the failure. */
public interface ResonpseListener {
    void onSuc(String data);

    void onFial(Exception e);
}
