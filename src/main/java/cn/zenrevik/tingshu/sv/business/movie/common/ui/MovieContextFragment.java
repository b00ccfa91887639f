package cn.zenrevik.tingshu.sv.business.movie.common.ui;

import cn.zenrevik.tingshu.sv.common.app.SvReusableFragment;

/**
 * 短剧 Fragment 基类
 */
public abstract class MovieContextFragment extends SvReusableFragment {}
