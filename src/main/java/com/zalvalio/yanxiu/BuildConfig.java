package com.zalvalio.yanxiu;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
