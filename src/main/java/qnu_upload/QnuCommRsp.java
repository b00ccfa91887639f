package qnu_upload;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The upload server's answer to a finished upload: the URL the uploaded file is served at. */
public final class QnuCommRsp extends JceStruct {
   private static final long serialVersionUID = 0L;

   public String sUrl = "";

   @Override
   public void readFrom(JceInputStream input) {
      this.sUrl = input.readString(0, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      if (this.sUrl != null) {
         output.write(this.sUrl, 0);
      }
   }
}
