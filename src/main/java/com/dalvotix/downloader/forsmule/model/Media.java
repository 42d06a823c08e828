package com.dalvotix.downloader.forsmule.model;

// One recording: filled by Gson from the API server, or from a file in the media folder.
public class Media {

	private String name;
	private String mediaUrl;
	private String type;
	private String imageUrl;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
}
