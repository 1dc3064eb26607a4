package com.syravan.flightcontrol.demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syravan.flightcontrol.demo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm";
  public static final int VERSION_CODE = 53;
  public static final String VERSION_NAME = "5.3";
}
