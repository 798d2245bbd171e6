package com.melmevex.android.data.out;

/**
 * Parameter of login; the nested beans add the field of each account change.
 */
public class OutUser {

	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Parameter of register_account.
	 */
	public static class UserTakeVerCode extends OutUser {

		private String email;

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}

	/**
	 * Parameter of reset_alias.
	 */
	public static class UserTakeAlias extends OutUser {

		private String alias;

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}
	}

	/**
	 * Parameter of reset_head: the head as Base64 JPEG.
	 */
	public static class UserResetHead extends OutUser {

		private String head;

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}
	}

	/**
	 * Parameter of reset_password; password holds the old one.
	 */
	public static class UserResetPassword extends OutUser {

		private String newPassword;

		public String getNewPassword() {
			return newPassword;
		}

		public void setNewPassword(String newPassword) {
			this.newPassword = newPassword;
		}
	}
}
