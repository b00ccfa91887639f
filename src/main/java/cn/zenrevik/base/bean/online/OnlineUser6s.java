/*
 * Section whose getSectionKind always reports CacheManager.USER6S.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineUser6s extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.USER6S;
	}

}
