package com.lanvezo.ott.auth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lanvezo.ott.auth";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mivivia";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    //应用包名
    public static final String PAKAGE = "com.mivivia.android";

    public static final String PAKAGE2 = "com.mivivia.android";

    //渠道编码
    public static final String CHANNELID = "f20433d`/cc`:/6:c;/`66:/c7gd30`00`60bB8juk5NZZBGyl";

    //渠道密钥
    public static final String CHANNELKEY = "2g`f0daf;`a0fagf05``g55c6d0cf6;fbB8juk5NZZBGyl";
}
