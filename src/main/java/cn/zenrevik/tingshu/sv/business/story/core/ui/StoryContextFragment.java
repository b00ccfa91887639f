/*
 * Abstract story fragment base that adds no members to SvReusableFragment.
 */
package cn.zenrevik.tingshu.sv.business.story.core.ui;

import cn.zenrevik.tingshu.sv.common.app.SvReusableFragment;

public abstract class StoryContextFragment extends SvReusableFragment {
}
