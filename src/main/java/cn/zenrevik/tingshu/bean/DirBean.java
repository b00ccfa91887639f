/*
 * Book record plus a last access time and a paging position.
 */
package cn.zenrevik.tingshu.bean;

public class DirBean extends BookBean {
	private static final long serialVersionUID = 1L;

	/**
	 * 最后访问时间
	 */
	public long mLastAccessTime;

	/**
	 * 分页索引位置
	 */
	public int mPageIndex;

}
