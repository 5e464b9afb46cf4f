/*
 * Declares a parameterless POST that returns the map banner image addresses as a Single Result.
 */
package com.dratevan.map.net.service;

import com.dratevan.map.net.Result;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;

public interface MapShopService {

  @POST("/mobile/MobileSetting/mapImagesList")
  Single<Result<List<String>>> getBannerImages();
}
