/*
 * Empty class with no fields, methods or declared supertype.
 */
package com.lanvezo.ott.manager.authen.impl;

public class AuthenLogonRet {
}
