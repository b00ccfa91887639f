/*
 * Text view that keeps a list of color spans and reapplies them on demand. addSpan stores one span
 * per start and end range, replacing an older span with the same range. setTheme rebuilds the text
 * with those spans, taking colors from the application's resources.
 */
package com.zenrevik.skin.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.zenrevik.player.App;

import lib.skin.core.model.SkinSpan;

import java.util.ArrayList;
import java.util.List;

public class SkinTextView extends TextView {

	List<SkinSpan> spans;

	public SkinTextView(Context context) {
		super(context);
	}

	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void addSpan(SkinSpan span) {
		if(spans != null) {
			//重复添加span时，去掉前面添加的
			for(int index = 0; index < spans.size(); index++) {
				SkinSpan cacheSpan = spans.get(index);
				// Only the first stored span with the same start and end is removed, and the new
				// span is appended, so order shifts: with spans at 0–3 and 5–8, adding another 0–3
				// leaves 5–8 first, then the new 0–3.
				if(cacheSpan.start == span.start && cacheSpan.end == span.end) {
					spans.remove(index);
					break;
				}
			}
		} else {
			spans = new ArrayList<SkinSpan>();
		}
		spans.add(span);
	}

	public void clearSpans() {
		if(spans != null)
			spans.clear();
	}
	
	public void setTheme() {
		// The text is rebuilt from its plain string, so any span set earlier, including by a
		// previous setTheme call, is dropped before the stored spans are applied.
		SpannableStringBuilder spanText = new SpannableStringBuilder(this.getText().toString());
		if(spans != null) for(SkinSpan span : spans) {
			// Only type 1 produces a span: a foreground color from colorRes over start to end,
			// exclusive at both ends. Other types are skipped.
			switch (span.type) {
			case 1:
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(App.getInstance().getResources().getColor(span.colorRes));
				spanText.setSpan(foregroundColorSpan, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			default:
				break;
			}
		}
		this.setText(spanText);
	}
}
