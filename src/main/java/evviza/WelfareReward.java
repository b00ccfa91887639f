/*
 * One reward entry: a unit name under tag 0, written only when non-null, and a count under tag 1.
 * ProgressNode decodes lists of these using a blank instance as the element prototype.
 */
package evviza;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WelfareReward extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String strName = "";  // 单位名称
    public long uNum = 0L;//奖励数量

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strName != null) {
            jceOutputStream.write(this.strName, 0);
        }

        jceOutputStream.write(this.uNum, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strName = jceInputStream.readString(0, false);
        this.uNum = jceInputStream.read(this.uNum, 1, false);
    }
}
