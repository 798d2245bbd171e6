package com.melmevex.mupdf;

/**
 * A link kind that LinkInfoVisitor visits.
 */
public class LinkInfoRemote {
}
