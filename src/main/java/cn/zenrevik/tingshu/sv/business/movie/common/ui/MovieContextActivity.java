/*
 * Empty subclass of SvActivity; it declares no members and inherits all of its behaviour.
 */
package cn.zenrevik.tingshu.sv.business.movie.common.ui;

import cn.zenrevik.tingshu.sv.common.app.SvActivity;

public class MovieContextActivity extends SvActivity {}
