/*
 * Section whose getSectionKind always reports CacheManager.MV_SQUARE.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineMvSquare extends BaseOnlineSection{

	
	@Override
	public CacheManager getSectionKind() {
		return CacheManager.MV_SQUARE;
	}

}
