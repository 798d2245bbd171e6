/*
 * Adds nothing to OutShared; serves as the payload type for DownMagazineFinish.
 */
package com.melmevex.android.data.out;

public class OutDownMagazineFinish extends OutShared {
}
