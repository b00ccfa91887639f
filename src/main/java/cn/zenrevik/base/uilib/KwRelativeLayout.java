/*
 * RelativeLayout that lets outside listeners watch every touch dispatch, before and after the
 * children handle it, and take over a gesture by forcing interception. Each hook has a single
 * listener slot, set through its setter.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class KwRelativeLayout extends RelativeLayout
{
	public KwRelativeLayout(Context context)
	{
		super(context);
	}

	public KwRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KwRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The listener is read again after dispatch, so one set or cleared during dispatch decides
		// the after-callback. Neither callback changes the returned value.
		OnDispatchTouchListener touchListener = this.dispatchListener;
		if (touchListener != null) {
			touchListener.onDispatchBefore(event);
		}
		boolean isHandler = super.dispatchTouchEvent(event);
		touchListener = this.dispatchListener;
		if (touchListener != null) {
			touchListener.onDispatchAfter(event);
		}

		return isHandler;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		OnInterceptTouchListener touchListener = this.interceptListener;
		// A true answer sends the rest of the gesture to this layout's own onTouchEvent instead of
		// its children; otherwise the default rule applies.
		if (touchListener != null && touchListener.shouldIntercept(ev) == true)
			return true;
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setDispatchTouchEventListener(OnDispatchTouchListener listener)
	{
		this.dispatchListener = listener;
	}

	private OnDispatchTouchListener dispatchListener = null;
	private OnInterceptTouchListener interceptListener = null;
	
	public void setOnInterceptTouchEventListener(OnInterceptTouchListener listener)
	{
		this.interceptListener = listener;
	}

	public interface OnDispatchTouchListener
	{
		public void onDispatchBefore(MotionEvent ev);

		public void onDispatchAfter(MotionEvent ev);
	}

	public interface OnInterceptTouchListener
	{
		public boolean shouldIntercept(MotionEvent ev);
	}
}
