package com.example.pct_tdl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
