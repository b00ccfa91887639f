/*
 * Section whose getSectionKind always reports CacheManager.ARTIST_LIST.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineArtistList extends BaseOnlineSection{

	
	@Override
	public CacheManager getSectionKind() {
		return CacheManager.ARTIST_LIST;
	}

}
