package com.dranera.web;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zhiwang.site.s47933";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "中华人民共和国生态环境部 47933";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
}
