/*
 * Declares IBesTVAuthen as an empty interface without any methods.
 */
package com.lanvezo.ott.manager.authen;

public interface IBesTVAuthen {
}
