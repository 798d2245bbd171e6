/*
 * An article list variant whose row flag always shows the comment-count layout, whatever the
 * feature value. It relies on the parent hiding both layouts before calling setFeaturnFlag.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.view.View;

import com.melmevex.android.data.in.InArticleList;

public class SpecialListAdapter extends ArticleListAdapter {

	public SpecialListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void setFeaturnFlag(ViewHolder holder, InArticleList.Article bean) {
		holder.news_list_item_comment_count_layout.setVisibility(View.VISIBLE);
	}
}
