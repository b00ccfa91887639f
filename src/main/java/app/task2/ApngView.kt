/*
 * Shows a fixed 64 by 64 animated PNG loaded from a remote image address. It keeps the underlying
 * animated-image view in viewRef once the view is built.
 */
package app.task2

import jalderel.view.BaseLifecycleView
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.views.apng as APNG

class ApngView:BaseLifecycleView<StubTask,Event> (){

    /**
     * Assigned only by the ref callback in getInitAction; reading it before that throws, because
     * it is lateinit.
     */
    lateinit var viewRef: ViewRef<com.tencent.kuikly.core.views.ApngView>

    override fun createAttr() = StubTask()
    override fun createEvent()= Event()
    override fun getInitAction(): ViewContainer<*, *>.() -> Unit {
        return {
           APNG {
                ref {
                    viewRef = it
                }
                attr {
                    size(64f, 64f)
                    src("https://cdn.example/music/release/upload/t_mm_file_publish/6996311.png")
                }
           }
        }
    }
}
