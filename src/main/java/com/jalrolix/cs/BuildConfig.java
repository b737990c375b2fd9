package com.jalrolix.cs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
