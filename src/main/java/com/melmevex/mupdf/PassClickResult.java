/*
 * Holds whether a passed click changed anything; acceptVisitor here does nothing.
 */
package com.melmevex.mupdf;

class PassClickResult {
	public final boolean changed;
	public PassClickResult(boolean _changed) { changed = _changed; }
	public void acceptVisitor(PassClickResultVisitor visitor) {}
}
