package com.melmevex.android.data.out;

/**
 * Parameter of create_*_comment: who writes what about which target id.
 */
public class OutComment {

	private String account;
	private String content;
	private String id;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
