/*
 * A KKEmotionTextView whose three constructors all chain into the three-argument one, which calls
 * setEmojiExtends(17), so every instance gets the same setting however it is created.
 */
package cn.zenrevik.tingshu.sv.business.login.widget;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.internal.text.KKEmotionTextView;

public class EmoTextview extends KKEmotionTextView {
    public EmoTextview(Context context) {
        this(context, null);
    }

    public EmoTextview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmoTextview(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setEmojiExtends(17);
    }
}
