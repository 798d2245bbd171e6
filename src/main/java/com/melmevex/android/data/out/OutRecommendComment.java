package com.melmevex.android.data.out;

/**
 * Parameter of get_*_comments: the target id and the page.
 */
public class OutRecommendComment {

	private String id;
	private String pageNo;
	private String pageSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
}
