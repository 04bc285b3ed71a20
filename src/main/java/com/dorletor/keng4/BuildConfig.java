package com.dorletor.keng4;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
