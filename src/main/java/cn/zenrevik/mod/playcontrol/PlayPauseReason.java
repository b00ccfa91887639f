/*
 * String codes passed with UserManager.getPlayControl().pause to tag why playback stopped.
 */
package cn.zenrevik.mod.playcontrol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PlayPauseReason {
    
    /**
     * Marker annotation with no members, kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Reason {}
    
    public static final String REASON_ZT = "ZT";                //暂停
    public static final String REASON_TDJD = "TDJD";
    public static final String REASON_SDJC = "SDJC";
    public static final String REASON_XKZD = "XKZD";            //中断
    public static final String REASON_QT = "QT";
    public static final String REASON_NBQH = "NBQH";
    public static final String REASON_WBZD = "WBZD";
    public static final String REASON_NONE = "-1";
    
}
