/*
 * Declares AdapterManager as an empty public class without any members.
 */
package com.lanvezo.ott.intf;

public class AdapterManager {
}
