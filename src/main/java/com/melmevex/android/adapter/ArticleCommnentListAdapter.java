/*
 * Binds article comments to list rows and reuses inflated rows through a tagged ViewHolder.
 * createView is the hook that picks the row layout, and a subclass overrides it to use another
 * layout with the same view ids. Each row shows the commenter's name, a time, the comment text
 * converted to a spannable string by FaceConversionMng, and an avatar loaded with default_header
 * as placeholder and error image.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.face.FaceConversionMng;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.utils.StrUtil;
import com.melmevex.android.widget.CircleImageView;

public class ArticleCommnentListAdapter extends BaseListAdapter<InArticleCommentList.ArticleComment> {

	private DisplayImageOptions options;

	/**
	 * Sets the inherited context field, which createView uses to inflate rows.
	 */
	public ArticleCommnentListAdapter(Context context) {
		this.context = context;
		options = NoPicImageLoader.getInstance()
				.getImageOptions(R.drawable.default_header,
						R.drawable.default_header);
	}
	
	public View createView() {
		return LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder as its tag, so findViewById runs only once per
		// inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = createView();
			holder = new ViewHolder();
			holder.user_avatar = (CircleImageView) convertView
					.findViewById(R.id.user_avatar);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		}
		InArticleCommentList.ArticleComment bean = getItem(position);
		holder.user_name.setText(bean.getCommentAccount());
		// A null or empty distance clears the time text. Otherwise it must parse as an integer, or
		// parseInt throws NumberFormatException.
		if (bean.getCommentDistance() != null
				&& !bean.getCommentDistance().equals("")) {
			String distance = StrUtil.formatDate2((Integer.parseInt(bean.getCommentDistance())));
			// When formatDate2 returns "-1", the raw creation time is shown. Any other result,
			// such as a relative time, is shown as it is.
			if (distance.equals("-1")) {
				holder.comment_time.setText(bean.getCreateTime());
			} else {
				holder.comment_time.setText(distance);
			}
		} else {
			holder.comment_time.setText("");
		}
		holder.comment_content.setText(FaceConversionMng.getInstance()
				.convertNormalStringToSpannableString(context,
						bean.getContent(), true));
		// Calls the wrapped loader directly with the placeholder options built in the constructor.
		NoPicImageLoader.getInstance().loader.displayImage(bean.getHeadUrl(),
				holder.user_avatar, options);
		return convertView;
	}

	public class ViewHolder {
		public CircleImageView user_avatar;
		public TextView user_name;
		public TextView comment_time;
		public TextView comment_content;
	}

	
	
}
