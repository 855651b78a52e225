/*
 * Declares an empty public class ConfigName with no fields or methods.
 */
package com.lanvezo.ott.defines;

public class ConfigName {
}
