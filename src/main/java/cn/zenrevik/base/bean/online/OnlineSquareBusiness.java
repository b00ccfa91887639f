/*
 * Section whose getSectionKind always reports CacheManager.SQUARE_BUSINESS.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineSquareBusiness extends BaseOnlineSection{

	
	@Override
	public CacheManager getSectionKind() {
		return CacheManager.SQUARE_BUSINESS;
	}

}
