/*
 * Holds the server endpoints, the request content type, the client type sent in every packet, and
 * the key and value that mark a successful response. It also maps numeric server error codes to
 * the Chinese messages shown to the user.
 */
package com.melmevex.android.http;

public class ProtocolConstant {
	/** The API server's address; the system property "melmevex.server" points it elsewhere. */
	public final static String SERVER = System.getProperty("melmevex.server", "http://api.example");
	/**
	 * getUrl returns this by default, so every request class posts to this single endpoint and
	 * chooses its action through the method field.
	 */
	public final static String PROTOCOL_SERVER_URL = SERVER + "/index.php?g=Api&m=V1&a=index";
	/**
	 * The URL ends in "id=", so a caller appends the id directly.
	 */
	public final static String SHARE_SERVER_URL =    SERVER + "/index.php?g=Api&m=V1&a=down_magazin_index&id=";
	public final static String CONTENT_TYPE = "application/json";
	public final static String API_CLIENT = "5000";
	public final static String RESULT_JSON_STATUS_KEY = "code";// 0成功
	public final static String RESULT_JSON_MESSAGE_KEY = "message";// 错误信息
	public final static int STATUS_OK = 0;

	/**
	 * Any code not listed, including the -1 that execute passes on an unexpected exception,
	 * returns the unknown-error text.
	 */
	public static String getErrorMsg(int key) {
		String str = "未知错误";
		switch (key) {
		case 101: str = "用户名不能为空"; break;
		case 102: str = "密码不能为空"; break;
		case 104: str = "用户或密码错误"; break;
		case 111: str = "密码不匹配,6-16"; break;
		case 112: str = "邮件发送失败"; break;
		case 116: str = "昵称不能为空或格式错误"; break;
		case 117: str = "修改昵称失败，修改昵称超过次数"; break;
		case 121: str = "短信错误"; break;
		case 122: str = "用户已经被注册"; break;
		case 123: str = "邮箱已经被注册"; break;
		case 136: str = "修改头像失败";  break;
		case 141: str = "用户被禁止登录";break;
		case 142: str = "用户被禁止评论";break;
		}
		return str;
	}
}
