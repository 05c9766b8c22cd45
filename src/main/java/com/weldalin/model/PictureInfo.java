package com.weldalin.model;

import java.io.Serializable;

/**
 * The three sizes of one picture of a status.
 */
public class PictureInfo implements Serializable {
	private String thumbnail;
	private String bmiddle;
	private String large;

	public PictureInfo(String thumbnail, String bmiddle, String large) {
		this.thumbnail = thumbnail;
		this.bmiddle = bmiddle;
		this.large = large;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getLarge() {
		return large;
	}
}
