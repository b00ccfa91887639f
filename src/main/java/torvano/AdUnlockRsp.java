/*
 * Wraps a single int result at tag 0, read and written with the same tag; an absent tag on read
 * keeps the current value, initially 0.
 */
package torvano;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class AdUnlockRsp extends JceStruct {
   private static final long serialVersionUID = 0L;

   public int IResult = 0;

   @Override
   public void readFrom(JceInputStream input) {
      this.IResult = input.read(this.IResult, 0, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.IResult, 0);
   }
}
