/*
 * Declares IAuth, an interface extending IBase that adds no methods.
 */
package com.lanvezo.ott.intf;

public interface IAuth extends IBase {
}
