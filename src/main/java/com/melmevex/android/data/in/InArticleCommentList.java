/*
 * A reply model for one page of comments: a list of ArticleComment entries, each holding the
 * comment's id, account, age, creation time, head image address and text, all as strings.
 */
package com.melmevex.android.data.in;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_*_comments: one page of comments, newest first.
 */
public class InArticleCommentList {

	/**
	 * Starts empty, so getContents is non-null unless the reply holds null.
	 */
	private List<ArticleComment> contents = new ArrayList<ArticleComment>();

	/**
	 * Returns the list itself, so changes made through it change this reply.
	 */
	public List<ArticleComment> getContents() {
		return contents;
	}

	/**
	 * commentDistance is the comment's age for StrUtil.formatDate2; createTime is shown when that is out of range.
	 */
	public static class ArticleComment {

		private String commentId;
		private String commentAccount;
		private String commentDistance;
		private String createTime;
		private String headUrl;
		private String content;

		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getCommentAccount() {
			return commentAccount;
		}

		public void setCommentAccount(String commentAccount) {
			this.commentAccount = commentAccount;
		}

		public String getCommentDistance() {
			return commentDistance;
		}

		public void setCommentDistance(String commentDistance) {
			this.commentDistance = commentDistance;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
