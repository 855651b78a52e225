/*
 * Declares AuthenEnvDef as an empty public class without any members.
 */
package com.lanvezo.ott.manager.authen;

public class AuthenEnvDef {
}
