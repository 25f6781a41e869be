package edu.wm.mobileapps.dressthegriffin2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
