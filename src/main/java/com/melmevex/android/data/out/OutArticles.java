package com.melmevex.android.data.out;

/**
 * Parameter of get_*_articles. An empty title means no filter.
 */
public class OutArticles {

	private String pageNo;
	private String pageSize;
	private String title;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
