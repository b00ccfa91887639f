/*
 * Carries a user id, album id and pass-back string at tags 0, 1 and 2 for a flatten-collection
 * request; both longs are always written, while the string is written only when non-null.
 */
package torvano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetFlattenCollectionReq extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long uid = 0L;
   public long lAlbumId = 0L;
   @Nullable
   public String strPassback = "";

   @Override
   public void readFrom(JceInputStream input) {
      this.uid = input.read(this.uid, 0, false);
      this.lAlbumId = input.read(this.lAlbumId, 1, false);
      this.strPassback = input.readString(2, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.uid, 0);
      output.write(this.lAlbumId, 1);
      if (this.strPassback != null) {
         output.write(this.strPassback, 2);
      }

   }
}
