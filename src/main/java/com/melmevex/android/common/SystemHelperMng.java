/*
 * Declares an empty class with no fields or methods.
 */
package com.melmevex.android.common;

public class SystemHelperMng {
}
