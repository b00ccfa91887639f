/*
 * Decodes and encodes a collection response, with a pass-back string, a has-more long, a nested
 * album detail, a list of feeds and extra data at tags 0 to 4. When reading nested structs and the
 * list, the static cache objects are handed to the stream as type templates. writeTo skips any
 * reference field that is null.
 */
package torvano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import dalsaren.ExtData;
import dalsaren.WebappShowFeed;
import dalsaren.cell_album_detail;

public final class GetCollectionRsp extends JceStruct {
   private static final long serialVersionUID = 0L;
   public static cell_album_detail cache_stAlbumDetail = new cell_album_detail();
   /**
    * The static block puts one empty element in this list, so the decoder has a sample of the
    * element type.
    */
   public static ArrayList<WebappShowFeed> cache_vecFeed = new ArrayList();
   public static ExtData cache_stExtData;

   @Nullable
   public String strPassback = "";
   public long uHasMore = 0L;
   @Nullable
   public cell_album_detail stAlbumDetail = null;
   @Nullable
   public ArrayList<WebappShowFeed> vecFeed = null;
   @Nullable
   public ExtData stExtData = null;

   @Override
   public void readFrom(JceInputStream input) {
      this.strPassback = input.readString(0, false);
      this.uHasMore = input.read(this.uHasMore, 1, false);
      // The cast narrows the struct returned by the stream to the field's type; the cache object
      // only tells the read which type to decode.
      this.stAlbumDetail = (cell_album_detail)input.read(cache_stAlbumDetail, 2, false);
      this.vecFeed = (ArrayList)input.read(cache_vecFeed, 3, false);
      this.stExtData = (ExtData)input.read(cache_stExtData, 4, false);
   }

   @Override
   public void writeTo(JceOutputStream output) {
      if (this.strPassback != null) {
         output.write(this.strPassback, 0);
      }

      output.write(this.uHasMore, 1);
      if (this.stAlbumDetail != null) {
         output.write(this.stAlbumDetail, 2);
      }

      if (this.vecFeed != null) {
         output.write(this.vecFeed, 3);
      }

      if (this.stExtData != null) {
         output.write(this.stExtData, 4);
      }

   }

   static {
      // Runs once at class load, before any readFrom, so the templates are in place when decoding
      // starts.
      cache_vecFeed.add(new WebappShowFeed());
      cache_stExtData = new ExtData();
   }
}
