/*
 * Single-line TextView that scrolls its text horizontally in a loop with a linear Scroller; it
 * starts invisible and becomes visible once scrolling starts or turns out to be unnecessary.
 * restartScroll checks whether the text is at least realWidth wide, picks a start offset and calls
 * startScroll. startScroll builds a new Scroller with a duration proportional to the distance
 * left. computeScroll, run on each draw, restarts the cycle whenever the scroller finishes while
 * not stopped, and stopScroll saves the current x so the next startScroll resumes from there.
 * realWidth starts at 0, so until setRealWidth is called every text counts as needing a scroll.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class KwMarqueeView extends TextView {
    private boolean firstRun = true;
    /**
     * Milliseconds for a pass over the full computeTextWidth() distance; shorter distances get a
     * proportional share.
     */
    private int rndDuration = 22000;
    private int scrollOffset = 0;
    private Scroller scroller;
    private boolean stopped = true;

    float realWidth;


    public KwMarqueeView(Context context) {
        this(context, null);
    }

    private int computeTextWidth() {
        TextPaint textPaint = this.getPaint();
        Rect bounds = new Rect();
        String text = this.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        // Adding the view width makes a full pass cover text entering at the right edge and
        // leaving past the left edge.
        textWidth += this.getWidth();

        return textWidth;
    }




    private boolean needsScroll() {
        String text = this.getText().toString();
        TextPaint paint = this.getPaint();
        float width = paint.measureText(text);
        return (width >= realWidth);
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller == null) {
            return;
        }

        // The stopped check keeps a scroll aborted by stopScroll from being restarted here.
        if (this.scroller.isFinished() && !this.stopped) {
            this.restartScroll();
        }
    }

    public void stopScroll() {
        if (scroller == null) {
            return;
        }

        if (this.stopped) {
            return;
        }

        this.stopped = true;

        // getCurrX is read before abortAnimation because aborting jumps the scroller to its final
        // position; the saved x is where startScroll resumes.
        this.scrollOffset = this.scroller.getCurrX();
        scroller.abortAnimation();
    }

    public void startScroll() {
        if (!this.stopped) {
            return;
        }
        this.setHorizontallyScrolling(true);

        this.scroller = new Scroller(getContext(), new LinearInterpolator());
        // setScroller gives the Scroller to TextView, whose computeScroll moves the text to the
        // scroller's position on each frame.
        this.setScroller(scroller);

        int textWidth = computeTextWidth();
        // With a 300 px view and 500 px of text, computeTextWidth is 800. From offset -300, dx is
        // 800 and the duration is the full rndDuration (22000 ms by default). Resuming at offset
        // 200 gives dx 300 and 22000*300/800 = 8250 ms. Either way the scroll ends at x 500, with
        // the text past the left edge.
        int dx = textWidth - (this.getWidth() + this.scrollOffset);
        int duration = (int) ((float) this.rndDuration * dx / textWidth);
        this.setVisibility(View.VISIBLE);
        scroller.startScroll(this.scrollOffset, 0, dx, 0, duration);

        this.stopped = false;
    }

    public void restartScroll() {
        if (!this.needsScroll()) {
            this.setVisibility(View.VISIBLE);
            return;
        }

        // On the first run start near the left edge instead of off-screen right
        if (this.firstRun) {
            this.scrollOffset = -30;
            this.firstRun = false;
        } else {
            // A scroll x of minus the view width places the text just beyond the right edge, so it
            // enters from the right.
            this.scrollOffset = -1 * this.getWidth();
        }

        // Forcing stopped to true lets startScroll pass its guard even while a cycle is running,
        // and the new Scroller replaces the old one.
        this.stopped = true;
        this.startScroll();
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public void setRealWidth(float realWidth) {
        this.realWidth = realWidth;
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }


    public KwMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public KwMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Single line with no ellipsis keeps the whole text on one line so it can scroll, and the
        // view stays invisible until scrolling starts or is found unnecessary.
        this.setSingleLine();
        this.setEllipsize(null);
        this.setVisibility(View.INVISIBLE);
    }
}
