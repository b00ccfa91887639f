/*
 * Immutable value with one isShow flag; equals and hashCode use only that flag. hashCode and
 * toString first check a SwordSwitches bit and may return a supported SwordProxy result instead.
 */
package app.money.task2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoneyBottomBarTipsModel {
    public final boolean isShow;

    public MoneyBottomBarTipsModel(boolean isShow) {
        this.isShow = isShow;
    }

    public final boolean getIsShow() {
        return this.isShow;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and other classes, so only another instance with the same flag
        // is equal.
        return (obj instanceof MoneyBottomBarTipsModel) && this.isShow == ((MoneyBottomBarTipsModel) obj).isShow;
    }

    public int hashCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[480] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3841);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        boolean value = this.isShow;
        // This matches Boolean.hashCode: 1231 for true, 1237 for false.
        return Boolean.valueOf(value).hashCode();
    }

    @NotNull
    public String toString() {
        byte[] switches = SwordSwitches.switches1;
        // The test is inverted here: with no array or a clear bit, the text is built directly, for
        // example MoneyBottomBarTipsModel(isShow=true).
        if (switches == null || ((switches[479] >> 5) & 1) <= 0) {
            return "MoneyBottomBarTipsModel(isShow=" + this.isShow + ")";
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3838);
        return result.isSupported ? (String) result.result : "MoneyBottomBarTipsModel(isShow=" + this.isShow + ")";
    }
}
