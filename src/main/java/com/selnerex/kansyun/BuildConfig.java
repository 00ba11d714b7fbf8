package com.selnerex.kansyun;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
