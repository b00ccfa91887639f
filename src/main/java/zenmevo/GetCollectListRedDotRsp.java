/*
 * Pairs an int result at tag 0 with an optional UnReadRedDotInfo at tag 1. The static cache
 * instance is passed to the stream as the type template for the nested struct, and writeTo omits
 * tag 1 when the info is null.
 */
package zenmevo;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetCollectListRedDotRsp extends JceStruct {
   private static final long serialVersionUID = 0L;
   public static UnReadRedDotInfo cache_stUnReadRedDotInfo = new UnReadRedDotInfo();

   public int nRedDotRes = 0;
   @Nullable
   public UnReadRedDotInfo stUnReadRedDotInfo = null;

   @Override
   public void readFrom(JceInputStream input) {
      this.nRedDotRes = input.read(this.nRedDotRes, 0, false);
      // The cast narrows the general struct returned by the stream to UnReadRedDotInfo.
      this.stUnReadRedDotInfo = (UnReadRedDotInfo)input.read(cache_stUnReadRedDotInfo, 1, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.nRedDotRes, 0);
      if (this.stUnReadRedDotInfo != null) {
         output.write(this.stUnReadRedDotInfo, 1);
      }

   }
}
