package setting

import androidx.lifecycle.LiveData
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.reader.widget.typesetter.ReaderTypographySetting
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import novel.reader.NovelReader

/**
 * The reader's settings panel as its page drives it: bound to the page, its book and its
 * presenter; the typography and brightness the user picks, whether the panel (and with it the
 * title bar) is shown, and opening or hiding it.
 */
interface ReaderSettingController {
    fun bind(fragment: SvFragment, repository: NovelReader, presenter: NovelReaderPresenter)

    fun typography(): LiveData<ReaderTypographySetting>

    fun brightness(): LiveData<Float>

    fun panelVisible(): LiveData<Boolean>

    fun open()

    fun hide()
}
