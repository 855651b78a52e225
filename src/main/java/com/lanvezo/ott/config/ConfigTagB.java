/*
 * Declares nothing beyond the implicit default constructor.
 */
package com.lanvezo.ott.config;

public class ConfigTagB {
}
