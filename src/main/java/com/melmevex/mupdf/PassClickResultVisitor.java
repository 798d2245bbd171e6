/*
 * Visitor with one callback for each click result kind: text, choice and signature.
 */
package com.melmevex.mupdf;

abstract class PassClickResultVisitor {
	abstract public void visitText(PassClickResultText result);
	abstract public void visitChoice(PassClickResultChoice result);
	abstract public void visitSignature(PassClickResultSignature result);
}
