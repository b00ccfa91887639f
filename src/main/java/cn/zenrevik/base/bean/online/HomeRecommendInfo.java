/*
 * Holds an enabled flag and paging values: a page index, a page size and a total.
 */
package cn.zenrevik.base.bean.online;

public class HomeRecommendInfo {
	private boolean enabled;
	/**
	 * Boxed Long, so getTotal returns null until setTotal is called, and unboxing that null throws
	 * NullPointerException.
	 */
	private Long total;                    
	private int pageIndex;   
	private int pageSize; 
	public int getPageIndex() {
		return pageIndex;
	}
	public Long getTotal() {
		return total;
	}
	public int getPageSize() {
		return pageSize;
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setTotal(Long total) {
		this.total = total;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
}
