/*
 * Receives text as a stream of line starts, words and line ends.
 */
package com.melmevex.mupdf;

interface TextProcessor {
	void onStartLine();
	void onWord(TextWord word);
	void onEndLine();
}
