package com.melmevex.mupdf;

/**
 * A click result that PassClickResultVisitor visits.
 */
class PassClickResultSignature extends PassClickResult {
	public PassClickResultSignature(boolean _changed) {
		super(_changed);
	}
}
