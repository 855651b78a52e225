/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.lanvezo.ott.upgrade.apk;

public class ApkInfo {
}
