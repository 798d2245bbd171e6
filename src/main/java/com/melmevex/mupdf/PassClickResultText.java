package com.melmevex.mupdf;

/**
 * A click result that PassClickResultVisitor visits.
 */
class PassClickResultText extends PassClickResult {
	public PassClickResultText(boolean _changed) {
		super(_changed);
	}
}
