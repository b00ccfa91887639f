/*
 * Section whose getSectionKind always reports CacheManager.TANGRAM.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineTangram extends BaseOnlineSection{

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.TANGRAM;
	}

}
