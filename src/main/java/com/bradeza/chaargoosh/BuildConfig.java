package com.bradeza.chaargoosh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ir.bradeza.chaargoosh.charkhoneh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dualpayment";
  public static final int VERSION_CODE = 68;
  public static final String VERSION_NAME = "1.0.15 (DualPayment)";
}
