/*
 * Top-level result of a page load: a status, a message and an ordered list of sections. Sections
 * can be appended, inserted, removed or replaced by index. hasNoItems totals the items over all
 * sections, and isSuccess checks only that the status is 200.
 */
package cn.zenrevik.base.bean.online;

import java.util.ArrayList;
import java.util.List;

public class OnlineRootInfo {
	private int status;
	private String message;
	private List<BaseOnlineSection> sections = new ArrayList<BaseOnlineSection>();
	public void addSection(BaseOnlineSection onlineSection) {
		sections.add(onlineSection);
	}
	public void addSections(List<BaseOnlineSection> onlineSection) {
		sections.addAll(onlineSection);
	}
	
	public String getMessage() {
		return message;
	}
	/**
	 * Returns null for an empty list instead of throwing; getLastSection does the same.
	 */
	public BaseOnlineSection getFirstSection() {
		if (sections.size() == 0) {
			return null;
		}
		return sections.get(0);
	}
	public BaseOnlineSection getLastSection() {
		int count = sections.size();
		if (count == 0) {
			return null;
		}
		return sections.get(count - 1);
	}
	
	public List<BaseOnlineSection> getSections() {
		return sections;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * True when there are no sections or every section is empty. Sections with 0 and 3 items give
	 * a count of 3, so the result is false.
	 */
	public boolean hasNoItems() {
		int count = 0;
		if (sections != null) {
			int section_size = sections.size();
			for (int i = 0; i < section_size; i++) {
				count += sections.get(i).getItemCount();
			}
		}
		return count == 0;
	}
	public boolean isSuccess() {
		return status == 200;
	}
	public void insert(int index, List<BaseOnlineSection> onlineSection) {
		sections.addAll(index, onlineSection);
	}
	public void insert(int index, BaseOnlineSection onlineSection) {
		sections.add(index,onlineSection );
	}
	/**
	 * 删除指定组件
	 */
	public void removeSection(int index) {
		sections.remove(index);
	}
	/**
	 * Inserts first, which pushes the old section to index+1, then removes it. For example,
	 * replacing at 1 in [A,B,C] gives [A,X,B,C] and then [A,X,C]. An index equal to the size
	 * inserts at the end, then the removal at index+1 throws.
	 */
	public void replaceSection(int index, BaseOnlineSection onlineSection) {
		insert(index, onlineSection);
		removeSection(index+1);
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "OnlineRootInfo [onlineSections=" + sections + "]";
	}
	
}
