package com.belvanor.archerymania;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
