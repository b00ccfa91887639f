/*
 * Filters repeated clicks: onClick passes a click to onSimpleClick only when more than deltaTime
 * milliseconds (1000 by default) have passed since the last accepted click, and sends the rest to
 * onQuickClick, which does nothing unless overridden. Every click is reported to EventCollector
 * either way.
 */
package cn.zenrevik.ui.common;

import android.view.View;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

/**
 * 防多击~
 */
public abstract class SimpleOnClickListener implements View.OnClickListener {

	/**
	 * Set only on accepted clicks, so a burst of taps is timed from the accepted one; starting at
	 * zero lets the first click through.
	 */
	private long lastClickTime = 0;// 按钮的上次被click时间
	private long deltaTime      = 1000; //速点间隔时间

	public SimpleOnClickListener() {
	}

	public SimpleOnClickListener(long deltaTime) {
		this.deltaTime = deltaTime;
	}

	@Override
	public final void onClick(View v) {
		long currenTime = System.currentTimeMillis();
		if (currenTime - lastClickTime > deltaTime) {
			onSimpleClick(v);
			lastClickTime = currenTime;
		} else {
			onQuickClick(v);
		}
		EventCollector.getInstance().onViewClicked(v);

	}

	protected void onQuickClick(View v) {

	}

	protected abstract void onSimpleClick(View v);

	public void setDeltaTime(long deltaTime) {
		this.deltaTime = deltaTime;
	}
}
