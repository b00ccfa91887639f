/*
 * Builds PreviewPhotoSelectedAdapter holders in Robolectric and checks scaleHolderLayout, which
 * multiplies the item layout's AbsListView params by a factor and leaves params of any other type
 * alone. It also checks that the adapter lays out a cell for a picked picture in a horizontal
 * RecyclerView.
 */
package app.photo.layout

import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder2
import com.lordaren.modular.component.upload.album.adapter.PreviewPhotoSelectedAdapter
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoLayoutKtTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * AppContextHolder2 is set before the adapter is built; the holder comes from
     * onCreateViewHolder with a horizontal RecyclerView as its parent and a listener whose
     * callbacks do nothing.
     */
    private fun holder(): PreviewPhotoSelectedAdapter.PhotoSelectedHolder {
        AppContextHolder2.init(app)
        val adapter = PreviewPhotoSelectedAdapter(app)
        adapter.setOnPhotoSelectChangeListener(object : PreviewPhotoSelectedAdapter.OnPhotoSelectChangeListener {
            override fun onItemSwapped(fromPosition: Int, toPosition: Int) {}
            override fun onItemDeleted(position: Int) {}
            override fun onItemClick(position: Int, view: View) {}
        })
        val list = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false) }
        return adapter.onCreateViewHolder(list, 0)
    }

    /** The selected list scales a picked cell up by 1.2 and back by 1/1.2, as its drag callback does. */
    @Test
    fun scalesTheCellAndBack() {
        val holder = holder()
        val params = holder.itemLayout.layoutParams as AbsListView.LayoutParams
        val (w, h) = params.width to params.height
        // Each side is scaled and cut to an int, so a factor of 1.2 on a width of 100, for
        // example, gives 120.
        holder.scaleHolderLayout(1.2f)
        assertEquals((w * 1.2f).toInt(), holder.itemLayout.layoutParams.width)
        assertEquals((h * 1.2f).toInt(), holder.itemLayout.layoutParams.height)
        // Scaling back also truncates: 120 × 0.8333333 is 99.999996, which becomes 99, so the
        // original size is matched only within one pixel.
        holder.scaleHolderLayout(0.8333333f)
        assertEquals(w.toFloat(), holder.itemLayout.layoutParams.width.toFloat(), 1f)
        assertEquals(h.toFloat(), holder.itemLayout.layoutParams.height.toFloat(), 1f)
    }

    /** Params of another kind are left as they are. */
    @Test
    fun leavesOtherParamsAlone() {
        val holder = holder()
        // FrameLayout params are not AbsListView params, so scaling by 2 leaves the 100 by 50 size
        // unchanged.
        holder.itemLayout.layoutParams = FrameLayout.LayoutParams(100, 50)
        holder.scaleHolderLayout(2f)
        assertEquals(100, holder.itemLayout.layoutParams.width)
        assertEquals(50, holder.itemLayout.layoutParams.height)
    }

    /** A picked picture's cell is laid out in the selected list. */
    @Test
    fun laysOutAPickedCell() {
        // Called only for the AppContextHolder2 setup it does; the holder it returns is not used.
        holder()
        val adapter = PreviewPhotoSelectedAdapter(app)
        adapter.setOnPhotoSelectChangeListener(object : PreviewPhotoSelectedAdapter.OnPhotoSelectChangeListener {
            override fun onItemSwapped(fromPosition: Int, toPosition: Int) {}
            override fun onItemDeleted(position: Int) {}
            override fun onItemClick(position: Int, view: View) {}
        })
        adapter.setData(arrayListOf(SamplePictureInfo("file:///a.jpg", 1)))
        val list = RecyclerView(app).apply {
            layoutManager = LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        // An exact 1000 by 300 measure and layout make the layout manager create views for the one
        // item, giving one child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 300)
        assertEquals(1, list.childCount)
    }
}
