/*
 * Section type with no cache kind: getSectionKind always returns null.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class AddMoreSection extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return null;
	}

	
}
