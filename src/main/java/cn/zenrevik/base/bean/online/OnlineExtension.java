/*
 * Section whose getSectionKind always reports CacheManager.RECOM_EXTENSION.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineExtension extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.RECOM_EXTENSION;
	}

}
