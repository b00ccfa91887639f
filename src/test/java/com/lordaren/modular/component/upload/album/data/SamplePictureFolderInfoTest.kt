/*
 * Robolectric tests of SamplePictureFolderInfo. The first builds one from a PhotoFolderInfo, which
 * must copy the id, name and cover and keep only pictures whose path names a non-empty file on
 * disk. The second round-trips one through a Parcel.
 */
package com.lordaren.modular.component.upload.album.data

import android.os.Parcel
import com.lordaren.modular.component.upload.photo.PictureInfoCacheData
import com.lordaren.modular.component.upload.ui.PhotoFolderInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SamplePictureFolderInfoTest {

    /**
     * Builds a PictureInfoCacheData that holds only a path, which may be null.
     */
    private fun picture(path: String?) = PictureInfoCacheData().apply { this.path = path }

    /** A media store folder as PhotoTools builds it becomes the chooser's folder of existing, non-empty files. */
    @Test
    fun aFolderKeepsOnlyPicturesOnDisk() {
        // Files go under the application's cache dir, so the existence and length checks run
        // against real files.
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val good = File(dir, "a.jpg").apply { writeBytes(byteArrayOf(1)) }
        val empty = File(dir, "b.jpg").apply { writeBytes(ByteArray(0)) }
        val folder = PhotoFolderInfo().apply {
            id = 42
            name = "Camera"
            cover = picture(good.path)
            // Four entries: a null path, an empty file, a file never written and the one-byte
            // file; only the last may survive.
            photos = arrayListOf(picture(null), picture(empty.path), picture(File(dir, "gone.jpg").path), picture(good.path))
        }

        val info = SamplePictureFolderInfo(folder)

        assertEquals(42, info.folderId)
        assertEquals("Camera", info.name)
        assertEquals(good.path, info.cover)
        // Checks count and order: exactly one picture, the one-byte file.
        assertEquals(listOf(good.path), info.pictures.map { it.mLocalPath })
        assertEquals(good.path, info.getFirstNonEmptyPath())
        // A folder with no pictures and an empty cover gives an empty string, not null.
        assertEquals("", SamplePictureFolderInfo(0, "all", "").getFirstNonEmptyPath())
    }

    @Test
    fun aFolderSurvivesTheParcelToThePreviewPage() {
        val info = SamplePictureFolderInfo(7, "Screenshots", "/c.jpg", arrayListOf(SamplePictureInfo("", 3, "", "/c.jpg", "", "/c.jpg")))
        // The parcel is written, rewound to position 0 and read back through CREATOR, so fields
        // must be read in the order they were written.
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = SamplePictureFolderInfo.CREATOR.createFromParcel(parcel)
        assertEquals(info.folderId, back.folderId)
        assertEquals(info.name, back.name)
        assertEquals(info.cover, back.cover)
        // single() fails if the picture list came back empty or with more than one entry.
        assertEquals("/c.jpg", back.pictures.single().mLocalPath)
    }
}
