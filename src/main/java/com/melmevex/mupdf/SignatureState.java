/*
 * Three signature states: no support, unsigned or signed.
 */
package com.melmevex.mupdf;

enum SignatureState { NoSupport, Unsigned, Signed };
