/*
 * Implements IAuthenRequest without declaring any fields or methods of its own.
 */
package com.lanvezo.ott.manager.authen.impl;

import com.lanvezo.ott.manager.authen.IAuthenRequest;

public class AuthenRequest implements IAuthenRequest {
}
