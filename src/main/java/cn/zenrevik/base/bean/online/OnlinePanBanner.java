/*
 * Section whose getSectionKind always reports CacheManager.PAN_BANNER.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlinePanBanner extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.PAN_BANNER;
	}

}
