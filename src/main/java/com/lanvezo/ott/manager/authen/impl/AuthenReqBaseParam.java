/*
 * Empty class with no fields or methods, extended by AuthenLogonParam and AuthenReqChagePwdParam.
 */
package com.lanvezo.ott.manager.authen.impl;

public class AuthenReqBaseParam {
}
