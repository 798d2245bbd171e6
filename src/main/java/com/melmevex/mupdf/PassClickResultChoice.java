package com.melmevex.mupdf;

/**
 * A click result that PassClickResultVisitor visits.
 */
class PassClickResultChoice extends PassClickResult {
	public PassClickResultChoice(boolean _changed) {
		super(_changed);
	}
}
