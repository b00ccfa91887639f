/*
 * Returns an album id, a list of FlattenItem entries, a has-more flag and a pass-back string at
 * tags 0 to 3. Reading the list uses the static cache as a template, and its single sample element
 * tells the decoder to build FlattenItem values.
 */
package torvano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetFlattenCollectionRsp extends JceStruct {
   private static final long serialVersionUID = 0L;
   public static ArrayList<FlattenItem> cache_vecFlattenItem = new ArrayList();

   public long lAlbumId = 0L;
   @Nullable
   public ArrayList<FlattenItem> vecFlattenItem = null;
   public long unHasMore = 0L;
   @Nullable
   public String strPassback = "";

   @Override
   public void readFrom(JceInputStream input) {
      this.lAlbumId = input.read(this.lAlbumId, 0, false);
      this.vecFlattenItem = (ArrayList)input.read(cache_vecFlattenItem, 1, false);
      this.unHasMore = input.read(this.unHasMore, 2, false);
      this.strPassback = input.readString(3, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.lAlbumId, 0);
      // Only null skips tag 1; an empty list still passes the check and is written.
      if (this.vecFlattenItem != null) {
         output.write(this.vecFlattenItem, 1);
      }

      output.write(this.unHasMore, 2);
      if (this.strPassback != null) {
         output.write(this.strPassback, 3);
      }

   }

   static {
      // Filled at class load, so the template list is non-empty before the first readFrom.
      cache_vecFlattenItem.add(new FlattenItem());
   }
}
