/*
 * Holds int string constants as fixed literals. The card_* values run from 2131820660 to
 * 2131820665 in the alphabetical order of their names.
 */
package movie.res;

/**
 * 此处定义用到的字符串
 */
public final class MovieStrings {
    public static final int play = 2131821014;
    public static final int share = 2131821036;

    public static final int card_send_k = 2131820664;
    public static final int card_like = 2131820662;
    public static final int card_comment = 2131820660;
    public static final int card_share = 2131820665;
    public static final int card_dislike = 2131820661;

    public static final int play_time_format = 2131821015;
    public static final int card_progress = 2131820663;
}
