/*
 * Visitor with one callback for each link kind: internal, external and remote.
 */
package com.melmevex.mupdf;

public abstract class LinkInfoVisitor {
	public abstract void visitInternal(LinkInfoInternal li);

	public abstract void visitExternal(LinkInfoExternal li);

	public abstract void visitRemote(LinkInfoRemote li);
}
