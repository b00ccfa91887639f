/*
 * Section whose getSectionKind always reports CacheManager.PAN_TAG_SQUARE.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlinePanTagSquare extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.PAN_TAG_SQUARE;
	}

}
