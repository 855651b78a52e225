/*
 * Empty class with no fields or methods.
 */
package com.lanvezo.ott.manager.authen.impl;

public class NewTerminalInfo {
}
