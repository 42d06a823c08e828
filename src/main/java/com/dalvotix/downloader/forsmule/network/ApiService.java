/*
 * Declares one GET of media under the base URL; each map entry becomes an encoded query parameter.
 */
package com.dalvotix.downloader.forsmule.network;

import com.dalvotix.downloader.forsmule.model.Media;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ApiService {

	@GET("media")
	Call<Media> getMedia(@QueryMap Map<String, String> params);
}
