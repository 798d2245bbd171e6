/*
 * Reuses all of the comment adapter's binding and only swaps in the comment_list_article_item
 * layout through createView. That layout must therefore contain the same four view ids.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melmevex.R;

public class ArticleDetailCommnentListAdapter extends ArticleCommnentListAdapter {

	public ArticleDetailCommnentListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View createView() {
		return LayoutInflater.from(context).inflate(R.layout.comment_list_article_item, null);
	}

}
