/*
 * Five widget kinds: NONE, text, list box, combo box and signature.
 */
package com.melmevex.mupdf;

public enum WidgetType
{
	NONE,
	TEXT,
	LISTBOX,	
	COMBOBOX,
	SIGNATURE
}
