package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image search result, read by Gson: the page it links to, a snippet of text, and the image's
 * thumbnail.
 */
public class GoogleImageModel {
	@Expose
	@SerializedName("link")
	private String link;

	@Expose
	@SerializedName("snippet")
	private String snippet;

	@Expose
	@SerializedName("image")
	private Image image;

	public String getLink() {
		return link;
	}

	public String getSnippet() {
		return snippet;
	}

	public Image getImage() {
		return image;
	}

	public static class Image {
		@Expose
		@SerializedName("thumbnailLink")
		private String thumbnailLink;

		public String getThumbnailLink() {
			return thumbnailLink;
		}
	}
}
