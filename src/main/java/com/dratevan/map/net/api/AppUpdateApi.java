/*
 * Gives one shared object for the version-check call: a nested holder builds it the first time
 * instance() is used, and its constructor makes the service proxy that checkUpdate() simply
 * returns.
 */
package com.dratevan.map.net.api;

import com.dratevan.map.entity.VersionInfo;
import com.dratevan.map.net.LegacyHttpClient;
import com.dratevan.map.net.Result;
import com.dratevan.map.net.service.AppUpdateService;

import io.reactivex.Single;

/**
 * 应用升级
 */
public class AppUpdateApi {
  private final AppUpdateService mService;

  /**
   * Loading the holder class creates the instance lazily and only once.
   */
  public static AppUpdateApi instance() {
    return Internal.self;
  }

  private AppUpdateApi() {
    this.mService = LegacyHttpClient.getInstance().create(AppUpdateService.class);
  }

  public Single<Result<VersionInfo>> checkUpdate() {
    return mService.checkUpdate();
  }

  /**
   * Holder class to ensure instance initialization on demand
   */
  private static final class Internal {
    private static final AppUpdateApi self = new AppUpdateApi();
  }
}
