/*
 * A reply model for get_years whose list of year strings is returned itself, so the screen's
 * insert changes this reply.
 */
package com.melmevex.android.data.in;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_years: the publishing years on offer.
 */
public class InYears {

	/**
	 * A mutable list: the screen inserts its "all" entry at 0.
	 */
	private List<String> contents = new ArrayList<String>();

	public List<String> getContents() {
		return contents;
	}
}
