package com.lanvezo.ott.beans;

/**
 * Both fields start empty; the two-argument constructor stores its arguments as given, null
 * included.
 */
public class BasicNameValuePair {

    public String name = "";
    public String value = "";

    public BasicNameValuePair() {
    }

    /**
     * NameValuePair constructor
     * @param name
     *            参数名称
     * @param value
     *            参数值
     */
    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
