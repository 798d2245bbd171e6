/*
 * Three outcomes of a hit test: Nothing, Widget or Annotation.
 */
package com.melmevex.mupdf;

enum Hit {
	Nothing, Widget, Annotation
};
