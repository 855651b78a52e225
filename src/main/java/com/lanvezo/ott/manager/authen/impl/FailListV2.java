/*
 * ArrayList of strings that adds no fields or behaviour.
 */
package com.lanvezo.ott.manager.authen.impl;

import java.util.ArrayList;

public class FailListV2 extends ArrayList<String> {
}
