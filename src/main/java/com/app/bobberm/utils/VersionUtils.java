package com.app.bobberm.utils;

public class VersionUtils {
    //the oldest app version that can join groups
    private static final int MIN_SUPPORTED_VERSION = 1;

    public static boolean isSupportedVersion(int appVer) {
        return appVer >= MIN_SUPPORTED_VERSION;
    }
}
