/*
 * Holds one task's progress state as a JCE struct. writeTo emits each field under a fixed numeric
 * tag from 0 to 8, and readFrom reads the same tags back, so both methods and the peer must keep
 * those numbers in step. Null strings and a null node list are left out of the output. Every read
 * is optional, so absent tags do not fail decoding. The static node list is a template that tells
 * the reader to decode tag 2 as ProgressNode elements.
 */
package evviza;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class DJTaskInfo extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uTaskID = 0L;//任务ID
    @Nullable
    public String strGuideDesc = "";//引导文案
    public static ArrayList<ProgressNode> cache_vctNode;
    @Nullable
    public ArrayList<ProgressNode> vctNode = null;//任务阶段引导
    public long uNodeIndex = 0L;//处于第几阶段任务
    public long uCurrent = 0L;//目前完成量
    public long uMax = 0L;//目满足进阶进度需要量
    @Nullable
    public String strTabRewardURL = "";//福利中心图标url
    public long uReceivesNum = 0L;//累计领取量
    @Nullable
    public String strCornerURL = "";

    public DJTaskInfo() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uTaskID, 0);
        if (this.strGuideDesc != null) {
            jceOutputStream.write(this.strGuideDesc, 1);
        }

        if (this.vctNode != null) {
            jceOutputStream.write(this.vctNode, 2);
        }

        jceOutputStream.write(this.uNodeIndex, 3);
        jceOutputStream.write(this.uCurrent, 4);
        jceOutputStream.write(this.uMax, 5);
        if (this.strTabRewardURL != null) {
            jceOutputStream.write(this.strTabRewardURL, 6);
        }

        jceOutputStream.write(this.uReceivesNum, 7);
        if (this.strCornerURL != null) {
            jceOutputStream.write(this.strCornerURL, 8);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current value is passed as the default, so a missing tag 0 keeps it; a fresh
        // instance keeps 0.
        this.uTaskID = jceInputStream.read(this.uTaskID, 0, false);
        this.strGuideDesc = jceInputStream.readString(1, false);
        // The template list is passed instead of vctNode because vctNode starts null and so gives
        // the reader no element type.
        this.vctNode = (ArrayList) jceInputStream.read(cache_vctNode, 2, false);
        this.uNodeIndex = jceInputStream.read(this.uNodeIndex, 3, false);
        this.uCurrent = jceInputStream.read(this.uCurrent, 4, false);
        this.uMax = jceInputStream.read(this.uMax, 5, false);
        this.strTabRewardURL = jceInputStream.readString(6, false);
        this.uReceivesNum = jceInputStream.read(this.uReceivesNum, 7, false);
        this.strCornerURL = jceInputStream.readString(8, false);
    }

    static {
        // Runs once at class load, before any readFrom call, and leaves a single blank
        // ProgressNode as the element prototype.
        cache_vctNode = new ArrayList();
        ProgressNode node = new ProgressNode();
        cache_vctNode.add(node);
    }
}
