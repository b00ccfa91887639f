package app.task2

import jalderel.view.BaseLifecycleView
import base.UrlUtils
import jalderel.view.ViewContainer
import base.ViewRef
import views.APNG
import views.CacheCleaner

class ApngView:BaseLifecycleView<StubTask,UrlUtils> (){

    /**
     * Set by the ref callback when the APNG child is built. Reading it before that throws, since
     * it is lateinit.
     */
    lateinit var viewRef: ViewRef<CacheCleaner>

    override fun createProps() = StubTask()
    override fun createEvent()= UrlUtils()
    override fun getInitAction(): ViewContainer<*, *>.() -> Unit {
        return {
           APNG {
                ref {
                    viewRef = it
                }
                attr {
                    // Always a fixed 64 by 64 image from one URL, whatever the props hold.
                    setSize(64f, 64f)
                    src("https://cdn.example/music/release/upload/t_mm_file_publish/6996311.png")
                }
           }
        }
    }
}
