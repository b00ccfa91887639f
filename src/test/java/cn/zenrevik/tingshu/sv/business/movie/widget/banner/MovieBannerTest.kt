/*
 * Checks the display title that MovieBanner.Params.fromFeedData builds. Pay type 1 starts the
 * title with 查看完整内容 and pay type 0 with 全剧免费看, unless a prefix is given. The album's episode part
 * follows and reads as complete when the album has ended or as up to date otherwise. It is left
 * out when the total is 0, and a feed without album detail yields no params at all.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.banner

import cn.zenrevik.tingshu.sv.common.bean.FeedData
import dalsaren.cell_album_detail
import dalsaren.cell_video_detail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The movie banner's text for a feed item: the album's episodes, and "free" unless the video is paid. */
class MovieBannerTest {

    /**
     * Only the pay type, the episode total and the ended flag vary between cases, and withAlbum
     * lets a case drop the album detail altogether.
     */
    private fun feed(payType: Int, total: Long, ended: Boolean, withAlbum: Boolean = true) = FeedData(
        vid = "v1",
        feed_type = 1,
        video_detail = cell_video_detail(7L).apply { ePayType = payType },
        album_detail = if (withAlbum) cell_album_detail(3L).apply { uTotal = total; bEnd = ended } else null,
    )

    @Test
    fun titleFollowsPayTypeAndAlbumState() {
        assertEquals("查看完整内容 | 40集全", MovieBanner.Params.fromFeedData(feed(1, 40, true))!!.getDisplayTitle())
        assertEquals("全剧免费看 | 更新至12集", MovieBanner.Params.fromFeedData(feed(0, 12, false))!!.getDisplayTitle())
        assertEquals("全剧免费看", MovieBanner.Params.fromFeedData(feed(0, 0, false))!!.getDisplayTitle())
        // A given prefix (here 选集) takes the place of the pay-type text, while the episode part
        // stays.
        assertEquals("选集 | 40集全", MovieBanner.Params.fromFeedData(feed(1, 40, true), "选集")!!.getDisplayTitle())
        // Without album detail the result is null, not a title without episodes.
        assertNull(MovieBanner.Params.fromFeedData(feed(0, 40, true, withAlbum = false)))
    }
}
