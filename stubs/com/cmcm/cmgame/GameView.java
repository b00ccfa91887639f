// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.GameView, the SDK's list of mini games; the stand-in has no games, so it stays empty.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GameView extends FrameLayout {
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the view with the SDK's games, opened in activity: none here. */
    public void inflate(Activity activity) {
    }
}
