package com.melmevex.android.data.out;

/**
 * Parameter of get_*_featurn: the feature article's id.
 */
public class OutFeature {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
