/*
 * Section whose getSectionKind always reports CacheManager.SQUARE3S.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineSquare3s extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.SQUARE3S;
	}

}
