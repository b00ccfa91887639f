/*
 * Holds three long values at tags 0, 1 and 2 and writes all of them unconditionally, since
 * primitives cannot be null. It is the element type of the list decoded by
 * GetFlattenCollectionRsp.
 */
package torvano;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class FlattenItem extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long lVideoId = 0L;
   public long unLocation = 0L;
   public long unTagMask = 0L;

   @Override
   public void readFrom(JceInputStream input) {
      this.lVideoId = input.read(this.lVideoId, 0, false);
      this.unLocation = input.read(this.unLocation, 1, false);
      this.unTagMask = input.read(this.unTagMask, 2, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.lVideoId, 0);
      output.write(this.unLocation, 1);
      output.write(this.unTagMask, 2);
   }
}
