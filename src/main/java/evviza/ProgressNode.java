/*
 * Describes one stage of a task as a JCE struct under tags 0 to 5: a progress threshold, a reward
 * list, a status and three optional texts. writeTo omits the list and text fields when they are
 * null, and readFrom treats every tag as optional. Each static cache is a prototype built once at
 * class load that tells the reader which type to decode. The reward list holds one blank
 * WelfareReward to give the element type.
 */
package evviza;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ProgressNode extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uThreshold = 0L;  // 满足条件所需要的累计进度
    public static ArrayList<WelfareReward> cache_vctWelfare;

    @Nullable
    public ArrayList<WelfareReward> vctWelfare = null; // 累计完成任务奖励
    public long uStatus = 0L; // 任务领取状态
    @Nullable
    public NonFixedText stConditionText = null; // 未完成态下任务文案
    @Nullable
    public NonFixedText stRewardText = null; // 已完成，未领取时的任务文案
    @Nullable
    public NonFixedText stCompleteText = null; // 已领取后的展示文案

    public ProgressNode() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uThreshold, 0);
        if (this.vctWelfare != null) {
            jceOutputStream.write(this.vctWelfare, 1);
        }

        jceOutputStream.write(this.uStatus, 2);
        if (this.stConditionText != null) {
            jceOutputStream.write(this.stConditionText, 3);
        }

        if (this.stRewardText != null) {
            jceOutputStream.write(this.stRewardText, 4);
        }

        if (this.stCompleteText != null) {
            jceOutputStream.write(this.stCompleteText, 5);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uThreshold = jceInputStream.read(this.uThreshold, 0, false);
        // The null-initialised vctWelfare cannot serve as the template, since a null list carries
        // no element type.
        this.vctWelfare = (ArrayList) jceInputStream.read(cache_vctWelfare, 1, false);
        this.uStatus = jceInputStream.read(this.uStatus, 2, false);
        this.stConditionText = (NonFixedText) jceInputStream.read(cache_stConditionText, 3, false);
        this.stRewardText = (NonFixedText) jceInputStream.read(cache_stRewardText, 4, false);
        this.stCompleteText = (NonFixedText) jceInputStream.read(cache_stCompleteText, 5, false);
    }

    /**
     * These are declared after readFrom but assigned in the static initializer, which runs at
     * class load, so they are set before any instance can call readFrom.
     */
    public static NonFixedText cache_stConditionText;
    public static NonFixedText cache_stRewardText;
    public static NonFixedText cache_stCompleteText;

    static {
        cache_vctWelfare = new ArrayList();
        WelfareReward reward = new WelfareReward();
        cache_vctWelfare.add(reward);
        cache_stConditionText = new NonFixedText();
        cache_stRewardText = new NonFixedText();
        cache_stCompleteText = new NonFixedText();
    }
}
