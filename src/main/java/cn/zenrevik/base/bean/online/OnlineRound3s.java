package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

public class OnlineRound3s extends BaseOnlineSection{

	/**
	 * Always CacheManager.ROUND3S, whatever fields are set on the section.
	 */
	@Override
	public CacheManager getSectionKind() {
		return CacheManager.ROUND3S;
	}

}
