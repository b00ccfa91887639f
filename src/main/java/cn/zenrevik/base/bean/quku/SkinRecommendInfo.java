/*
 * An item tagged "focusskin" that wraps one SkinInfo, which stays null until setSkin runs.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.bean.SkinInfo;

public class SkinRecommendInfo extends BaseQukuItem {
	private SkinInfo skin;
	
	
	public SkinRecommendInfo() {
		super("focusskin");
	}

	public SkinInfo getSkin() {
		return skin;
	}
	
	public void setSkin(SkinInfo skin) {
		this.skin = skin;
	}

}
