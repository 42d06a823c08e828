/*
 * Receives results from ApiResponseCallback: either the parsed Media as an Object, or an error
 * message.
 */
package com.dalvotix.downloader.forsmule.network;

public interface ApiCallback {

	void onSuccess(Object object);

	void onError(String message);
}
