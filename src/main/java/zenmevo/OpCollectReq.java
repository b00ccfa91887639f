/*
 * Holds a user id, album id and int operation type at tags 0, 1 and 2, all written
 * unconditionally. The no-argument constructor zeroes the fields so readFrom has defaults to fall
 * back on, while the three-argument one sets them directly.
 */
package zenmevo;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OpCollectReq extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long uid;
   public long lAlbumId;
   public int iOpType;

   public OpCollectReq() {
      this.uid = 0L;
      this.lAlbumId = 0L;
      this.iOpType = 0;
   }

   @Override
   public void readFrom(JceInputStream input) {
      this.uid = input.read(this.uid, 0, false);
      this.lAlbumId = input.read(this.lAlbumId, 1, false);
      this.iOpType = input.read(this.iOpType, 2, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.uid, 0);
      output.write(this.lAlbumId, 1);
      output.write(this.iOpType, 2);
   }

   /**
    * Sets all three fields, so the object is ready for writeTo without further setup.
    */
   public OpCollectReq(long uid, long lAlbumId, int iOpType) {
      this.uid = uid;
      this.lAlbumId = lAlbumId;
      this.iOpType = iOpType;
   }
}
