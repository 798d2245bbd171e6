package com.melmevex.android.data.out;

/**
 * Parameter of collect_feed.
 */
public class OutCollectFeed {

	private String content;
	private String name;
	private String phone;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
