/*
 * Declares IQosManagerProxy, an empty interface that does not extend IBase.
 */
package com.lanvezo.ott.intf;

public interface IQosManagerProxy {
}
