/*
 * Section whose getSectionKind always reports CacheManager.MUSIC.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineMusic extends BaseOnlineSection{

	
	@Override
	public CacheManager getSectionKind() {
		return CacheManager.MUSIC;
	}

}
