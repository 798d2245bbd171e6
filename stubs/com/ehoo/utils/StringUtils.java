// Stand-in for com.ehoo.utils.StringUtils (an outside library no registry serves), written from
// its caller ShareHelperMng.
package com.ehoo.utils;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
