/*
 * Copies string resource ids from the ad core module's generated R class into public constants
 * that the ad views pass to getString or setText. The values are read from R when the class
 * initializes, and a renamed or removed string stops the class compiling.
 */
package tme.ad.resources;

import com.norratra.ad.core.R;

/**
 * The ad SDK's texts that its views read by id.
 */
public final class StringRes2 {
    public static final int tme_ad_common_loading_text = R.string.tme_ad_common_loading_text;

    // The reward page's top bar, mute button and errors.
    public static final int tme_ad_reward_top_tip = R.string.tme_ad_reward_top_tip;
    /**
     * The exit and skip tips, then the unmet and has-done tips, each with a catch variant beside
     * it.
     */
    public static final int tme_ad_reward_top_tip_exit = R.string.tme_ad_reward_top_tip_exit;
    public static final int tme_ad_reward_top_tip_skip = R.string.tme_ad_reward_top_tip_skip;
    public static final int tme_ad_reward_top_tip_unmet = R.string.tme_ad_reward_top_tip_unmet;
    public static final int tme_ad_reward_top_tip_unmet_catch = R.string.tme_ad_reward_top_tip_unmet_catch;
    public static final int tme_ad_reward_top_tip_has_done = R.string.tme_ad_reward_top_tip_has_done;
    public static final int tme_ad_reward_top_tip_has_done_catch = R.string.tme_ad_reward_top_tip_has_done_catch;
    /**
     * The open and close sound labels of the mute button.
     */
    public static final int tme_ad_reward_sound_open = R.string.tme_ad_reward_sound_open;
    public static final int tme_ad_reward_sound_close = R.string.tme_ad_reward_sound_close;
    /**
     * Error texts for a failed image and a failed switch, then the tip for moving on to the next
     * ad.
     */
    public static final int tme_ad_reward_image_error = R.string.tme_ad_reward_image_error;
    public static final int tme_ad_reward_switch_error = R.string.tme_ad_reward_switch_error;
    public static final int tme_ad_reward_enter_next_ad = R.string.tme_ad_reward_enter_next_ad;

    /**
     * Only static ids, so no instances.
     */
    private StringRes2() {
    }
}
