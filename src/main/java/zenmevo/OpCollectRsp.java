/*
 * Carries one int result at tag 0, using the same tag on read and write; a missing tag leaves the
 * current value, 0 by default.
 */
package zenmevo;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OpCollectRsp extends JceStruct {
   private static final long serialVersionUID = 0L;

   public int iResult = 0;

   @Override
   public void readFrom(JceInputStream input) {
      this.iResult = input.read(this.iResult, 0, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.iResult, 0);
   }
}
