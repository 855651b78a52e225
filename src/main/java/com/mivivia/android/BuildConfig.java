package com.mivivia.android;

public final class BuildConfig {
}
