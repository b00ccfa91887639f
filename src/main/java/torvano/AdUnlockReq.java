/*
 * Encodes and decodes an unlock request as a JCE struct, with two long ids at tags 0 and 1 and
 * then five strings at tags 2 to 6. Each field uses the same tag in readFrom and writeTo. Every
 * read is optional, so a stream that lacks a tag does not fail.
 */
package torvano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class AdUnlockReq extends JceStruct {
   private static final long serialVersionUID = 0L;

   public long lAlbumId = 0L;
   public long lVideoId = 0L;
   @Nullable
   public String StrToken = "";
   @Nullable
   public String StrQua = "";
   @Nullable
   public String StrDevInfo = "";
   @Nullable
   public String StrClientIp = "";
   @Nullable
   public String StrAdPosId = "";

   @Override
   public void readFrom(JceInputStream input) {
      // An absent tag leaves the id at its current value, because that value is passed in as the
      // default.
      this.lAlbumId = input.read(this.lAlbumId, 0, false);
      this.lVideoId = input.read(this.lVideoId, 1, false);
      this.StrToken = input.readString(2, false);
      this.StrQua = input.readString(3, false);
      this.StrDevInfo = input.readString(4, false);
      this.StrClientIp = input.readString(5, false);
      this.StrAdPosId = input.readString(6, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.lAlbumId, 0);
      output.write(this.lVideoId, 1);
      // Each string is written only when non-null, so a null field is simply missing from the
      // encoded struct.
      if (this.StrToken != null) {
         output.write(this.StrToken, 2);
      }

      if (this.StrQua != null) {
         output.write(this.StrQua, 3);
      }

      if (this.StrDevInfo != null) {
         output.write(this.StrDevInfo, 4);
      }

      if (this.StrClientIp != null) {
         output.write(this.StrClientIp, 5);
      }

      if (this.StrAdPosId != null) {
         output.write(this.StrAdPosId, 6);
      }

   }
}
