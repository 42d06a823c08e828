/*
 * Lazily builds one Retrofit ApiService against Constant.apiBaseUrl, with Gson parsing the JSON
 * bodies. Callbacks are delivered through an executor that posts to the main looper.
 */
package com.dalvotix.downloader.forsmule.network;

import android.os.Handler;
import android.os.Looper;

import com.dalvotix.downloader.forsmule.base.Constant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

	private static ApiClient instance;

	public ApiService apiService;

	private ApiClient() {
		// Callbacks run on the main thread, where they touch the views.
		final Handler handler = new Handler(Looper.getMainLooper());
		Executor mainThread = new Executor() {
			@Override
			public void execute(Runnable runnable) {
				handler.post(runnable);
			}
		};
		// Retrofit throws if the base URL does not end in a slash; the relative media path
		// resolves under it.
		this.apiService = new Retrofit.Builder()
				.baseUrl(Constant.apiBaseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.callbackExecutor(mainThread)
				.build()
				.create(ApiService.class);
	}

	public static synchronized ApiClient getInstance() {
		// Being synchronized, concurrent first calls still create only one client.
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}
}
