/*
 * Section whose getSectionKind always reports CacheManager.LIST.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineList extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.LIST;
	}

}
