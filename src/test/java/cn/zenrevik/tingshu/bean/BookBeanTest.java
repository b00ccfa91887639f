/*
 * Tests BookBean's cover-image choice and its Parcel round trip. The parcel test also shows which
 * fields are left behind: the download flag and the source chain are not written, so the copy has
 * them at their defaults. The source chain's toString format is checked at the end, on the
 * original book.
 */
package cn.zenrevik.tingshu.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import lib.app.base.stat.psrc.PsrcUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookBeanTest {

    /**
     * A blank image URL, including whitespace only, makes getImageUrl build the cover path from
     * the book id, so book 42 gets a cover ending in 42.jpg.
     */
    @Test
    public void coverFallsBackToTheBooksOwnImageOnlyWhenBlank() {
        BookBean book = new BookBean();
        book.mBookId = 42;
        book.mImgUrl = "https://img.example/c.jpg";
        assertEquals("https://img.example/c.jpg", book.getImageUrl());
        book.mImgUrl = "  ";
        assertEquals("https://img1.media.example/star/albumcover/42.jpg", book.getImageUrl());
    }

    @Test
    public void parcelCopyKeepsTheBookButNotItsSourceOrDownloadFlag() {
        BookBean book = new BookBean();
        book.mBookId = 7;
        book.mTitle = "title";
        book.mFavorite = true;
        book.mIsDownloaded = true;
        // The source chain starts at the first label and appends a second label with position 3.
        book.mBookExtra = PsrcUtils.append(PsrcUtils.create("听书", -1), "搜索", 3);
        Parcel parcel = Parcel.obtain();
        book.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        BookBean copy = BookBean.CREATOR.createFromParcel(parcel);
        assertEquals(7, copy.mBookId);
        assertEquals("title", copy.mTitle);
        // The artist was never set on the original, yet the copy reads back this fixed default.
        assertEquals("佚名", copy.mArtist);
        assertEquals(book.getCacheKey(), copy.getCacheKey());
        assertFalse(copy.mIsDownloaded);
        assertNull(copy.mBookExtra);
        // The chain prints its labels joined by "->" and the last position after "|"; the -1 of
        // the first step does not show.
        assertEquals("听书->搜索|3", book.mBookExtra.toString());
    }
}
