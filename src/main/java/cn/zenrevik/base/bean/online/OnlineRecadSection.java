/*
 * Section that reports CacheManager.RECAD and declares itself Serializable with a fixed version
 * id.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.ui.online.section.CacheManager;

import java.io.Serializable;

public class OnlineRecadSection extends BaseOnlineSection implements Serializable{
	/**
	 * A fixed id keeps the serialized form's version from changing automatically when the class
	 * changes.
	 */
	private static final long serialVersionUID = 3301480044697000168L;

	@Override
	public CacheManager getSectionKind() {
		return CacheManager.RECAD;
	}

}
