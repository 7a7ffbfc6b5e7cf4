package com.quavedor.gtaxipassengersincelejo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
