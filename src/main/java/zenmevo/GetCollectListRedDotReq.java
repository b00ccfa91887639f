/*
 * Wraps one user id at tag 0; the constructor sets it, and readFrom keeps that value when the
 * stream lacks tag 0.
 */
package zenmevo;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetCollectListRedDotReq extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long uid;

   public GetCollectListRedDotReq(long uid) {
      this.uid = uid;
   }

   @Override
   public void readFrom(JceInputStream input) {
      this.uid = input.read(this.uid, 0, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.uid, 0);
   }
}
