/*
 * Declares an abstract fragment base that adds nothing to SvReusableFragment.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.ui;

import cn.zenrevik.tingshu.sv.common.app.SvReusableFragment;

public abstract class NovelContextFragment extends SvReusableFragment {
}
