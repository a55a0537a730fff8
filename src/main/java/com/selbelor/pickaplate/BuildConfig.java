package com.selbelor.pickaplate;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
