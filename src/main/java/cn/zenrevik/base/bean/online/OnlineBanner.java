/*
 * Section whose getSectionKind always reports CacheManager.BANNER.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineBanner extends BaseOnlineSection{

	
	@Override
	public CacheManager getSectionKind() {
		return CacheManager.BANNER;
	}

}
