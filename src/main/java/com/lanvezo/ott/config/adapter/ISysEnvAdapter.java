/*
 * Declares an interface with no methods, so implementers gain no behaviour from it.
 */
package com.lanvezo.ott.config.adapter;

public interface ISysEnvAdapter {
}
