/*
 * Declares an empty class with no fields or methods.
 */
package com.melmevex.android.ui.books;

public class BooksLauncherUI {
}
