/*
 * A custom zone list item built with the key "qz_list" and identified by a numeric area id.
 * toSerialString writes its title and id into a pipe-separated string, and the String constructor
 * reads such a string back, setting the name, the area id and the base ids.
 */
package cn.zenrevik.base.bean.quku;

import app.core.base.log.Logger;

/**
 * 自定义专区
 * 
 */
public class TemplateAreaInfo extends BaseQukuItemList {
	
	private long areaId;
	
	public TemplateAreaInfo() {
		super("qz_list");
	}
	
	public long getAreaId() {
		return areaId;
	}
	
	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}
	
	// 解析 toSerialString() 生成的字符串
	public TemplateAreaInfo(String serialStr) {
		if (serialStr == null) {
			return;
		}
		String[] splits = serialStr.split("\\|");
		for (String split : splits) {
			String[] s = split.split(":");
			if (s.length == 2) {
				String name = s[0];
				String digest = s[1];
				if (name.equals("title")) {
					setName(digest);
				} else if (name.equals("id")) {
					setAreaId(new Long(digest));
					setId(new Long(digest));
					setIdFromString(digest);
				}
			}
		}
	}
	
	public String toSerialString() {
		StringBuilder sb = new StringBuilder();
		sb.append("title:").append(getName()).append("|");
		sb.append("id:").append(getAreaId()).append("|");
		Logger.debug("show", "gen String " + sb.toString());
		return sb.toString();
	}
}
