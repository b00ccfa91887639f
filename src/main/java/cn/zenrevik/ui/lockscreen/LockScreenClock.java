/*
 * Shows a lock-screen date-and-weekday line and an hour-minute line, redrawn on each system minute
 * tick, time change or time-zone change. Inflation binds both text views, fixes the 12- or 24-hour
 * pattern and draws once. Attaching registers the broadcast receiver and detaching unregisters it,
 * while each broadcast posts updateTime through the handler.
 */
package cn.zenrevik.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.tingshu.lite.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 锁屏时钟：显示日期、星期和时间，收到系统时间广播时刷新
 */
public class LockScreenClock extends RelativeLayout {

	private static final String FORMAT_12H = "h:mm";
	private static final String FORMAT_24H = "kk:mm";
	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to 日.
	 */
	private static final String[] WEEKDAY_NAMES = { "日", "一", "二", "三", "四", "五",
			"六" };

	private Handler handler = new Handler();
	private BroadcastReceiver timeReceiver;
	private Context context = null;

	private Calendar calendar = null;

	private String timeFormat;

	private TextView dateWeekView = null; // 日期
	private TextView hourMinuteView = null; // 时间

	public LockScreenClock(Context context) {
		super(context);
		this.context = context;
	}

	public LockScreenClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LockScreenClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-read because detaching clears the field; this same context later unregisters the
		// receiver.
		context = getContext();
		if (handler == null) {
			handler = new Handler();
		}
		if (timeReceiver == null) {
			timeReceiver = new ClockTickReceiver(context);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			context.registerReceiver(timeReceiver, filter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeReceiver != null) {
			context.unregisterReceiver(timeReceiver);
		}
		// Cleared so a later attach registers again; an onReceive still running after this sees
		// the null handler and skips the update.
		timeReceiver = null;
		context = null;
		handler = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		calendar = Calendar.getInstance();

		boolean is24h = DateFormat.is24HourFormat(getContext());
		timeFormat = is24h ? FORMAT_24H : FORMAT_12H;

		// The inflated layout must contain date_week and hour_minute, and updateTime needs both
		// views to be set.
		dateWeekView = (TextView) findViewById(R.id.date_week);
		dateWeekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		hourMinuteView = (TextView) findViewById(R.id.hour_minute);
		hourMinuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);

		updateTime();
	}

	private void updateTime() {
		// Resetting the zone on each update lets a time-zone broadcast take effect in the reused
		// Calendar.
		calendar.setTimeZone(TimeZone.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());

		CharSequence newTime = DateFormat.format(timeFormat, calendar);

		// Months count from 0: on a Wednesday that is March 5, MONTH is 2 and DAY_OF_WEEK is 4,
		// giving 3月5日 星期三.
		String month = "" + (calendar.get(Calendar.MONTH) + 1);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String wk = WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		dateWeekView.setText(month + "月" + day + "日" + " 星期" + wk);

		// 时间数字
		hourMinuteView.setText(newTime);
	}

	private class ClockTickReceiver extends BroadcastReceiver {

		public ClockTickReceiver(Context context) {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Posting runs the update on the looper the handler was created on.
			if (handler != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						updateTime();
					}
				});
			}
		}
	}

}
