package com.dalvotix.downloader.forsmule.base;

public class Constant {

	// Base URL of the API server; the stand-in server (stubs/server) listens here by default.
	public static final String apiBaseUrl = "http://localhost:8080/";

	// Recording-page prefix to which a pid from the search screen is appended.
	public static final String recordingUrlPrefix = "https://www.smule.com/p/";
}
