/*
 * Describes a collection request as a JCE struct with seven tagged fields: three long ids at tags
 * 0 to 2, an int at tag 3, two strings at tags 4 and 5, and a long mask at tag 6. Fields are read
 * and written in tag order with identical tags.
 */
package torvano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetCollectionReq extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long uid = 0L;
   public long lAlbumId = 0L;
   public long lVideoId = 0L;
   public int emDir = 0;
   @Nullable
   public String strPassback = "";
   @Nullable
   public String strShareId = "";
   public long uCodecMask = 0L;

   @Override
   public void readFrom(JceInputStream input) {
      this.uid = input.read(this.uid, 0, false);
      this.lAlbumId = input.read(this.lAlbumId, 1, false);
      this.lVideoId = input.read(this.lVideoId, 2, false);
      // Like every read here this one is optional; the current value is the fallback when tag 3 is
      // missing.
      this.emDir = input.read(this.emDir, 3, false);
      this.strPassback = input.readString(4, false);
      this.strShareId = input.readString(5, false);
      this.uCodecMask = input.read(this.uCodecMask, 6, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.uid, 0);
      output.write(this.lAlbumId, 1);
      output.write(this.lVideoId, 2);
      output.write(this.emDir, 3);
      // Only the two strings can be null, so only they are guarded; the primitives are always
      // written.
      if (this.strPassback != null) {
         output.write(this.strPassback, 4);
      }

      if (this.strShareId != null) {
         output.write(this.strShareId, 5);
      }

      output.write(this.uCodecMask, 6);
   }
}
