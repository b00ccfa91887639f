/*
 * ImageView whose background is wrapped, at construction, in a StateListDrawable that darkens it
 * while pressed. Each constructor reads the background set so far, builds the state list and
 * installs it. The pressed entry draws a copy of the original background with a translucent black
 * ColorDrawable layered on top. The default entry holds the original background, which is null
 * when none was set. A background set after construction replaces the state list, so the mask no
 * longer applies.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class KwMaskImageView extends ImageView
{

	public KwMaskImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyMaskBackground();
	}

	public KwMaskImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyMaskBackground();
	}

	public KwMaskImageView(Context context)
	{
		super(context);
		applyMaskBackground();
	}

	private StateListDrawable createMaskDrawable(Drawable orgBackground)
	{
		StateListDrawable bg = new StateListDrawable();
		ColorDrawable maskDraw = new ColorDrawable(0x16000000);
		Drawable[] layers = null;
		if (orgBackground == null)
		{
			layers = new Drawable[] { maskDraw };
		} else
		{
			// The pressed layer uses a separate instance made from the constant state, so it
			// shares no bounds or state with the original that serves as the default entry.
			Drawable orgDraw = orgBackground.getConstantState().newDrawable();
			orgDraw.setBounds(0, 0, orgDraw.getIntrinsicWidth(), orgDraw.getIntrinsicHeight());
			layers = new Drawable[] { orgDraw, maskDraw };
		}

		LayerDrawable pressedBg = new LayerDrawable(layers);
		bg.addState(new int[] { android.R.attr.state_pressed }, pressedBg);

		// The empty state set matches every state and StateListDrawable uses the first match, so
		// this entry has to come after the pressed one.
		bg.addState(new int[] {}, orgBackground);
		return bg;
	}

	private void applyMaskBackground()
	{
		Drawable orgBackground = this.getBackground();
		StateListDrawable bg = createMaskDrawable(orgBackground);
		this.setBackgroundDrawable(bg);
	}
}
