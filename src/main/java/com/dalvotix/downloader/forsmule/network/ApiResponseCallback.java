/*
 * Turns a Retrofit Media response into ApiCallback calls. A 2xx response with a body is a success;
 * anything else becomes a single error string.
 */
package com.dalvotix.downloader.forsmule.network;

import android.text.TextUtils;

import com.dalvotix.downloader.forsmule.model.Media;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiResponseCallback implements Callback<Media> {

	public final ApiCallback callback;

	public ApiResponseCallback(ApiClient client, ApiCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<Media> call, Response<Media> response) {
		if (response.isSuccessful() && response.body() != null) {
			callback.onSuccess(response.body());
			return;
		}
		// The error body text is used if present. An empty or unreadable body falls back to
		// Unknown error, as for a 404 with no body.
		String error = "";
		try {
			if (response.errorBody() != null) {
				error = response.errorBody().string();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		callback.onError(TextUtils.isEmpty(error) ? "Unknown error" : error);
	}

	@Override
	public void onFailure(Call<Media> call, Throwable t) {
		// For transport failures such as a refused connection, it passes the throwable's message,
		// which can be null.
		callback.onError(t.getMessage());
	}
}
