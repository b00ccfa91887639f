/*
 * Groups three quku items into left, center and right slots, fixed at construction. Only the left
 * and right slots have a visibility flag you can set. The constructor does not check the items, so
 * any slot may hold null.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

public class OnlineSquareItem {
	private BaseQukuItem leftItem;
	public OnlineSquareItem(BaseQukuItem leftItem,BaseQukuItem centerItem, BaseQukuItem rightItem)
	{
		this.leftItem = leftItem;
		this.centerItem = centerItem;
		this.rightItem = rightItem;
	}
	private BaseQukuItem centerItem;
	private BaseQukuItem rightItem;
	/**
	 * Both flags are false until their setters run. The center slot has no flag.
	 */
	private boolean leftVisible;
	private boolean rightVisible;
	public BaseQukuItem getLeftItem() {
		return leftItem;
	}
	public BaseQukuItem getCenterItem() {
		return centerItem;
	}
	public BaseQukuItem getRightItem() {
		return rightItem;
	}
	public boolean getLeftVisible() {
		return leftVisible;
	}
	public boolean getRightVisible() {
		return rightVisible;
	}
	public void setLeftVisible(boolean leftVisible) {
		this.leftVisible = leftVisible;
	}
	public void setRightVisible(boolean rightVisible) {
		this.rightVisible = rightVisible;
	}
}
