package com.melmevex.android.data.out;

/**
 * Parameter of shared_*: the account may be null.
 */
public class OutShared {

	private String account;
	private String id;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
