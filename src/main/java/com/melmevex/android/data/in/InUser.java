/*
 * A holder class with no state of its own; its two nested beans carry the logged-in user's account
 * fields and the forget_password parameter.
 */
package com.melmevex.android.data.in;

/**
 * Holder of the account beans.
 */
public class InUser {

	/**
	 * The logged-in user as login returns it. The password is kept here by the client.
	 */
	public static class UserTakeHead {

		/**
		 * Has no setter, so it keeps the value the login reply gave.
		 */
		private String account;
		private String alias;
		private String head;
		private String password;

		public String getAccount() {
			return account;
		}

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * Parameter of forget_password.
	 */
	public static class UserForgetPwd {

		/**
		 * The address sent as the only value of forget_password.
		 */
		private String email;

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}
}
