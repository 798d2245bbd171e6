/*
 * Empty public class in the manager package; it declares no members.
 */
package com.melmevex.android.manager;

public class BooksMng {
}
