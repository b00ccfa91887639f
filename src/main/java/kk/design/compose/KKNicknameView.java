package kk.design.compose;

import android.content.Context;
import android.util.AttributeSet;

import kk.design.KKTextView;

/**
 * The design kit's nickname line: a text view that shows a user's or an album's name.
 */
public class KKNicknameView extends KKTextView {

    public KKNicknameView(Context context) {
        super(context);
    }

    public KKNicknameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKNicknameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
