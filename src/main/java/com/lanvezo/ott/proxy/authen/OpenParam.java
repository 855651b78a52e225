/*
 * Carries no fields; its only member is the public no-argument constructor.
 */
package com.lanvezo.ott.proxy.authen;

/** Parameters of the open / operator-open step of the login; the defaults open with no options. */
public class OpenParam {
    public OpenParam() {
    }
}
