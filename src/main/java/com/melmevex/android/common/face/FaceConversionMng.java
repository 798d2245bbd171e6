/*
 * Defines the table of comment faces and turns face codes in text into images. The constructor
 * builds an ordered code-to-drawable map from FACES once, and FaceAdapter pages through that map's
 * order. convertNormalStringToSpannableString scans text for bracketed tokens and puts an image
 * span over each token the map knows. The instance is a lazily made singleton whose map cannot be
 * changed.
 */
package com.melmevex.android.common.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.melmevex.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The comment faces. In text a face is its code, "[f000]" to "[f106]"; getFaceMap gives each code
 * its drawable, in the order the face pages show them.
 */
public class FaceConversionMng {

	/** Faces on one page of the face grid; the cell after them is the delete key. */
	public static final int pageSize = 20;

	/**
	 * Index i is the face whose code is "[f" plus i in three digits; the order here is the order
	 * on the pages.
	 */
	private static final int[] FACES = {
			R.drawable.f_static_000, R.drawable.f_static_001, R.drawable.f_static_002, R.drawable.f_static_003, R.drawable.f_static_004,
			R.drawable.f_static_005, R.drawable.f_static_006, R.drawable.f_static_007, R.drawable.f_static_008, R.drawable.f_static_009,
			R.drawable.f_static_010, R.drawable.f_static_011, R.drawable.f_static_012, R.drawable.f_static_013, R.drawable.f_static_014,
			R.drawable.f_static_015, R.drawable.f_static_016, R.drawable.f_static_017, R.drawable.f_static_018, R.drawable.f_static_019,
			R.drawable.f_static_020, R.drawable.f_static_021, R.drawable.f_static_022, R.drawable.f_static_023, R.drawable.f_static_024,
			R.drawable.f_static_025, R.drawable.f_static_026, R.drawable.f_static_027, R.drawable.f_static_028, R.drawable.f_static_029,
			R.drawable.f_static_030, R.drawable.f_static_031, R.drawable.f_static_032, R.drawable.f_static_033, R.drawable.f_static_034,
			R.drawable.f_static_035, R.drawable.f_static_036, R.drawable.f_static_037, R.drawable.f_static_038, R.drawable.f_static_039,
			R.drawable.f_static_040, R.drawable.f_static_041, R.drawable.f_static_042, R.drawable.f_static_043, R.drawable.f_static_044,
			R.drawable.f_static_045, R.drawable.f_static_046, R.drawable.f_static_047, R.drawable.f_static_048, R.drawable.f_static_049,
			R.drawable.f_static_050, R.drawable.f_static_051, R.drawable.f_static_052, R.drawable.f_static_053, R.drawable.f_static_054,
			R.drawable.f_static_055, R.drawable.f_static_056, R.drawable.f_static_057, R.drawable.f_static_058, R.drawable.f_static_059,
			R.drawable.f_static_060, R.drawable.f_static_061, R.drawable.f_static_062, R.drawable.f_static_063, R.drawable.f_static_064,
			R.drawable.f_static_065, R.drawable.f_static_066, R.drawable.f_static_067, R.drawable.f_static_068, R.drawable.f_static_069,
			R.drawable.f_static_070, R.drawable.f_static_071, R.drawable.f_static_072, R.drawable.f_static_073, R.drawable.f_static_074,
			R.drawable.f_static_075, R.drawable.f_static_076, R.drawable.f_static_077, R.drawable.f_static_078, R.drawable.f_static_079,
			R.drawable.f_static_080, R.drawable.f_static_081, R.drawable.f_static_082, R.drawable.f_static_083, R.drawable.f_static_084,
			R.drawable.f_static_085, R.drawable.f_static_086, R.drawable.f_static_087, R.drawable.f_static_088, R.drawable.f_static_089,
			R.drawable.f_static_090, R.drawable.f_static_091, R.drawable.f_static_092, R.drawable.f_static_093, R.drawable.f_static_094,
			R.drawable.f_static_095, R.drawable.f_static_096, R.drawable.f_static_097, R.drawable.f_static_098, R.drawable.f_static_099,
			R.drawable.f_static_100, R.drawable.f_static_101, R.drawable.f_static_102, R.drawable.f_static_103, R.drawable.f_static_104,
			R.drawable.f_static_105, R.drawable.f_static_106
	};

	/**
	 * Rounds up: 107 faces at 20 a page gives (107 + 19) / 20 = 6 pages, the last holding 7 faces.
	 */
	public static final int FACE_PAGE_NUM = (FACES.length + pageSize - 1) / pageSize;

	/** Size in dp of a face shown inside text when small is asked for. */
	private static final int SMALL_FACE_DP = 20;

	/**
	 * Matches any bracketed run without nested brackets, such as "[f012]" or "[ok]"; the map
	 * lookup then drops those that are not face codes.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionMng instance;

	private final Map<String, Integer> faceMap;

	private FaceConversionMng() {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < FACES.length; i++) {
			// Codes are padded to three digits: 0 gives "[f000]" and 106 gives "[f106]".
			map.put(String.format("[f%03d]", i), FACES[i]);
		}
		// Wrapped so callers of getFaceMap cannot change the shared table; the LinkedHashMap keeps
		// FACES order for values().
		faceMap = Collections.unmodifiableMap(map);
	}

	/**
	 * Synchronized so threads that call it for the first time at once share one instance.
	 */
	public static synchronized FaceConversionMng getInstance() {
		if (instance == null) {
			instance = new FaceConversionMng();
		}
		return instance;
	}

	public Map<String, Integer> getFaceMap() {
		return faceMap;
	}

	/**
	 * Replaces each known face code in the text with its image. Unknown bracketed text stays as
	 * it is. small draws faces at text size, otherwise at the image's own size. Null gives empty
	 * text.
	 */
	public SpannableString convertNormalStringToSpannableString(Context context, String text, boolean small) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		// Null input returns empty text before the context is touched.
		if (text == null) {
			return spannable;
		}
		// Converts dp to pixels with rounding: at density 2.0 that is 20 * 2 + 0.5 = 40.5, cast to
		// 40.
		int smallPx = (int) (SMALL_FACE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		Matcher matcher = FACE_PATTERN.matcher(text);
		// Each match is looked up as a whole, so in "[[f001]" the search moves past the first
		// bracket and still finds "[f001]".
		while (matcher.find()) {
			Integer resId = faceMap.get(matcher.group());
			if (resId == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			if (drawable == null) {
				continue;
			}
			// Drawables with no size of their own report -1 here, and the next line replaces that
			// with the small size.
			int w = small ? smallPx : drawable.getIntrinsicWidth();
			int h = small ? smallPx : drawable.getIntrinsicHeight();
			drawable.setBounds(0, 0, w > 0 ? w : smallPx, h > 0 ? h : smallPx);
			// The span covers exactly the code, so the code's characters are drawn as the image,
			// sitting on the bottom of the line.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
