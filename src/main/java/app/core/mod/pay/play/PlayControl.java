package app.core.mod.pay.play;

import app.core.mod.manager.UserManager;

/**
 * The play that waits for a pay: {@link #setState} marks it (any state but {@link #DEFAULT_STATE});
 * when a pay is made it goes on through the play control. No play in this build stops for a pay
 * (a chapter's pay state is always NORMAL), so the state stays {@link #DEFAULT_STATE}.
 */
public final class PlayControl {
    public static final int DEFAULT_STATE = 0;

    private static final PlayControl INSTANCE = new PlayControl();

    private volatile int state = DEFAULT_STATE;

    private PlayControl() {
    }

    public static PlayControl getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void onVipPaid() {
        onPaid();
    }

    public void onMusicPaid() {
        onPaid();
    }

    private void onPaid() {
        if (state != DEFAULT_STATE) {
            UserManager.getPlayControl().continuePlay();
        }
    }
}
