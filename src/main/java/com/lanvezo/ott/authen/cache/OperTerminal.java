/*
 * Empty type that loadCacheIfRestarted parses from operTerminal.json.
 */
package com.lanvezo.ott.authen.cache;

public class OperTerminal {

}
