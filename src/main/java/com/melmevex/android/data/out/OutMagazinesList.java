package com.melmevex.android.data.out;

/**
 * Parameter of get_magazines. An empty year means all years.
 */
public class OutMagazinesList {

	private int pageNo;
	private int pageSize;
	private String year;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
