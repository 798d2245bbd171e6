/*
 * Inherits everything from OutRecommendComment unchanged under a separate type name.
 */
package com.melmevex.android.data.out;

public class OutMagazineComment extends OutRecommendComment {
}
