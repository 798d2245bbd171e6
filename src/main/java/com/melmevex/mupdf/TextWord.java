package com.melmevex.mupdf;

/**
 * One word handed to a TextProcessor.
 */
public class TextWord {
}
