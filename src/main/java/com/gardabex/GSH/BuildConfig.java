package com.gardabex.GSH;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
