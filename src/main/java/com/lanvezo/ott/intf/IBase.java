/*
 * Declares IBase, an empty base interface that IAuth and IConfig extend.
 */
package com.lanvezo.ott.intf;

public interface IBase {
}
