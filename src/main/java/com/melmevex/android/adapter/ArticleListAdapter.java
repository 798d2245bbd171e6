/*
 * Binds articles to rows that show a front image, title, summary and comment count, reusing
 * inflated rows through a tagged ViewHolder. Two optional layouts, the feature badge and the
 * comment count, are hidden on every bind. setFeaturnFlag then shows one of them based on the
 * article's feature value. Subclasses override setFeaturnFlag to change that choice.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.Setting;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.data.in.InArticleList;

public class ArticleListAdapter extends BaseListAdapter<InArticleList.Article> {

	/**
	 * This private field hides any inherited context; getView inflates with this one.
	 */
	private Context context;
	private DisplayImageOptions options;

	public ArticleListAdapter(Context context) {
		this.context = context;
		options = NoPicImageLoader.getInstance()
				.getImageOptions(R.drawable.default_article_list_item,
						R.drawable.default_article_list_item);
	}
	
	/**
	 * The feature value goes through StringBuilder.append, so a number 12 and a string "12" both
	 * match ItIsFeature. A null becomes "null" and matches neither code, so both layouts stay
	 * hidden. This method only makes layouts visible and never hides them.
	 */
	public void setFeaturnFlag(ViewHolder holder, InArticleList.Article bean) {
		if(new StringBuilder().append(bean.getFeature()).toString().equals(Setting.ItIsFeature)) {
			holder.news_list_item_featurn_layout.setVisibility(View.VISIBLE);
		} else if(new StringBuilder().append(bean.getFeature()).toString().equals(Setting.NoFeature)) {
			holder.news_list_item_comment_count_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.article_list_item, null);
			holder = new ViewHolder();
			holder.news_img = (ImageView) convertView
					.findViewById(R.id.news_img);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.news_content = (TextView) convertView
					.findViewById(R.id.news_content);
			holder.news_comments = (TextView) convertView
					.findViewById(R.id.news_comments);
			holder.news_list_item_comment_count_layout = (LinearLayout) convertView
					.findViewById(R.id.news_list_item_comment_count_layout);
			holder.news_list_item_featurn_layout = (LinearLayout) convertView
					.findViewById(R.id.news_list_item_featurn_layout);
			convertView.setTag(holder);
		}

		InArticleList.Article bean = getItem(position);
		holder.news_title.setText(bean.getTitle());
		holder.news_content.setText(bean.getSummary());
		holder.news_comments.setText(bean.getCommentCount());
		
		// A recycled row keeps the visibility left by its last article, so both layouts are reset
		// before setFeaturnFlag runs.
		holder.news_list_item_comment_count_layout.setVisibility(View.GONE);
		holder.news_list_item_featurn_layout.setVisibility(View.GONE);
		setFeaturnFlag(holder, bean);

		// Loads through NoPicImageLoader's own displayImage, with default_article_list_item as
		// placeholder and error image.
		NoPicImageLoader.getInstance().displayImage(bean.getFrontUrl(),
				holder.news_img, this.options);

		return convertView;
	}

	public class ViewHolder {
		public ImageView news_img;
		public TextView news_title;
		public TextView news_content;
		public TextView news_comments;
		public LinearLayout news_list_item_comment_count_layout;
		public LinearLayout news_list_item_featurn_layout;
	}
}
