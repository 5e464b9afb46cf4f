/*
 * Declares the version check as a parameterless POST whose Result<VersionInfo> arrives as a
 * Single.
 */
package com.dratevan.map.net.service;

import com.dratevan.map.entity.VersionInfo;
import com.dratevan.map.net.Result;

import io.reactivex.Single;

import retrofit2.http.POST;

public interface AppUpdateService {
  @POST("/app/upgrade/version")
  Single<Result<VersionInfo>> checkUpdate();
}
