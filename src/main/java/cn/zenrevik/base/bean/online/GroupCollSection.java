/*
 * Section whose getSectionKind always reports CacheManager.SEARCH_GROUP.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class GroupCollSection extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.SEARCH_GROUP;
	}
}
