/*
 * Holds a four-field request and maps it to and from a JCE stream by numeric tag: iFirstStart is
 * tag 0 and the three strings are tags 1 to 3. readFrom and writeTo must give each field the same
 * tag, or encoded values would land in the wrong field.
 */
package brarirex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class AdUndertakeReq extends JceStruct {
   private static final long serialVersionUID = 0L;

   public int iFirstStart = 0;
   @Nullable
   public String strJumpText = "";
   @Nullable
   public String strQIMEI = "";
   @Nullable
   public String strPrivateIp = "";

   @Override
   public void readFrom(JceInputStream input) {
      // Passing the current value as the default keeps it when tag 0 is absent, since the read is
      // not required.
      this.iFirstStart = input.read(this.iFirstStart, 0, false);
      this.strJumpText = input.readString(1, false);
      this.strQIMEI = input.readString(2, false);
      this.strPrivateIp = input.readString(3, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.iFirstStart, 0);
      // A null string is left out of the output, so the reader sees tag 1 as absent.
      if (this.strJumpText != null) {
         output.write(this.strJumpText, 1);
      }

      if (this.strQIMEI != null) {
         output.write(this.strQIMEI, 2);
      }

      if (this.strPrivateIp != null) {
         output.write(this.strPrivateIp, 3);
      }

   }
}
