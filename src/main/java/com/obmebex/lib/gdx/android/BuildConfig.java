package com.obmebex.lib.gdx.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.obmebex.lib.gdx.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huaweipayApp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR_payment = "huaweipay";
  public static final String FLAVOR_mode = "app";
  public static final String LIBRARY_PACKAGE_NAME = "com.obmebex.lib.gdx.android";
  public static final boolean USE_OBOE = true;
}
