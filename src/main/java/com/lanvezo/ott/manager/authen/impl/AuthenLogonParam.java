/*
 * Empty subclass of AuthenReqBaseParam that adds no fields or methods.
 */
package com.lanvezo.ott.manager.authen.impl;

public class AuthenLogonParam extends AuthenReqBaseParam {
}
