/*
 * Builds search-result rows by letting the parent adapter make each row, then replacing its title
 * with a copy where every case-insensitive match of the search text is coloured. The search text
 * set through setSearchTitle is read on every bind, so a new value shows on the next redraw.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.melmevex.android.data.in.InArticleList;

import java.util.Locale;

/**
 * Article rows as in ArticleListAdapter, with each occurrence of the search text in the title
 * shown in a highlight colour.
 */
public class ArticleSearchListAdapter extends ArticleListAdapter {

	private static final int HIGHLIGHT_COLOR = 0xFFE53935;

	/**
	 * Null or blank turns highlighting off, and titles are shown as they are.
	 */
	private String searchTitle;

	public ArticleSearchListAdapter(Context context) {
		super(context);
	}

	public void setSearchTitle(String searchTitle) {
		this.searchTitle = searchTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// The cast relies on the parent's getView having set a ViewHolder as the row's tag.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.news_title.setText(highlight(getItem(position).getTitle()));
		return convertView;
	}

	CharSequence highlight(String title) {
		if (title == null || searchTitle == null || searchTitle.trim().length() == 0) {
			return title;
		}
		// Both strings are lowercased in the same locale, so matching ignores case while spans go
		// on the original title; for search "  Art " and title "Art of art", spans cover 0-3 and
		// 7-10.
		String key = searchTitle.trim().toLowerCase(Locale.getDefault());
		String lower = title.toLowerCase(Locale.getDefault());
		SpannableString text = new SpannableString(title);
		int start = lower.indexOf(key);
		// The length check keeps each span inside the title, since lowercasing can change a
		// string's length.
		while (start >= 0 && start + key.length() <= title.length()) {
			text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + key.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Searching on from the end of a match means matches never overlap: "aa" in "aaaa"
			// gives 0-2 and 2-4.
			start = lower.indexOf(key, start + key.length());
		}
		return text;
	}
}
