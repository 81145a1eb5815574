package com.veltara.hicdmacoupon2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
