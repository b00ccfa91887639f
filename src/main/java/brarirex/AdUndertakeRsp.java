/*
 * Carries a jump scheme string at tag 0 and a long flag at tag 1, read and written with matching
 * tags so a round trip keeps both values.
 */
package brarirex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class AdUndertakeRsp extends JceStruct {
   private static final long serialVersionUID = 0L;

   @Nullable
   public String strJumpScheme = "";
   public long uOpFlag = 0L;

   @Override
   public void readFrom(JceInputStream input) {
      this.strJumpScheme = input.readString(0, false);
      this.uOpFlag = input.read(this.uOpFlag, 1, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      // A null string is skipped, so tag 0 is then absent from the output.
      if (this.strJumpScheme != null) {
         output.write(this.strJumpScheme, 0);
      }

      output.write(this.uOpFlag, 1);
   }
}
