/*
 * Holds an album id at tag 0 and a cover string at tag 1, and serves as the nested struct inside
 * GetCollectListRedDotRsp. The id is always written, the string only when non-null.
 */
package zenmevo;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class UnReadRedDotInfo extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long albumId = 0L;
   @Nullable
   public String strAlbumCover = "";

   @Override
   public void readFrom(JceInputStream input) {
      this.albumId = input.read(this.albumId, 0, false);
      this.strAlbumCover = input.readString(1, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.albumId, 0);
      if (this.strAlbumCover != null) {
         output.write(this.strAlbumCover, 1);
      }

   }
}
