/*
 * Describes one dialog button: its text, click listener, optional text color and background
 * resource, and a cancelable flag that starts true. The setters return this, so calls can be
 * chained after any constructor. There is no setter for cancelable; apart from direct field
 * access, only the constructor taking a boolean changes it.
 */
package cn.zenrevik.base.bean;

import android.view.View;

public class FeedBackDialogButtonInfo {

    public String text;
    public View.OnClickListener listener;
    /**
     * Integer rather than int, so null means no color or background was given; the no-argument and
     * three-argument constructors leave backgroundRes null.
     */
    public Integer textColor;
    public Integer backgroundRes;
    public boolean cancelable = true;

    public FeedBackDialogButtonInfo(String text, View.OnClickListener listener, Integer textColor) {
        this.text = text;
        this.listener = listener;
        this.textColor = textColor;
    }

    public FeedBackDialogButtonInfo setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public FeedBackDialogButtonInfo setText(String text) {
        this.text = text;
        return this;
    }

    public FeedBackDialogButtonInfo setBackgroundRes(Integer backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public FeedBackDialogButtonInfo setTextColor(Integer textColor) {
        this.textColor = textColor;
        return this;
    }

    public FeedBackDialogButtonInfo(String text, View.OnClickListener listener, Integer textColor, boolean cancelable) {
        this.text = text;
        this.listener = listener;
        this.textColor = textColor;
        this.cancelable = cancelable;
    }

    /**
     * A null fourth argument selects this overload, because null cannot convert to boolean;
     * cancelable then stays true.
     */
    public FeedBackDialogButtonInfo(String text, View.OnClickListener listener, Integer textColor, Integer backgroundRes) {
        this.text = text;
        this.listener = listener;
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
    }

    public FeedBackDialogButtonInfo() {
    }
}
