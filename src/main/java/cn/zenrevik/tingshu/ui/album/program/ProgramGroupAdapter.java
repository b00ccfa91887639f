/*
 * Binds each chapter group into a row of the chooser popup. A group that is checked but not fully
 * downloaded is shown selected and bold. An unlocked group is marked activated, and a download
 * marker appears only on fully downloaded groups.
 */
package cn.zenrevik.tingshu.ui.album.program;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.FontManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.tingshu.album.data.model.ProgramGroupModel;

import java.util.List;

public class ProgramGroupAdapter extends BaseQuickAdapter<ProgramGroupModel, BaseViewHolder> {

    public ProgramGroupAdapter(@Nullable List<ProgramGroupModel> data) {
        super(R.layout.item_program_list_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgramGroupModel item) {
        TextView textView = helper.getView(R.id.textView);

        textView.setText(item.getTitle());
        // A checked group that is fully downloaded is drawn like an unchecked one.
        boolean bold = item.isChecked() && !item.isAllDownloaded();
        textView.setSelected(bold);
        if (bold) {
            textView.setTypeface(FontManager.getInstance().getBoldTypeface());
        }else {
            textView.setTypeface(FontManager.getInstance().getRegularTypeface());
        }
        textView.setActivated(!item.isLocked());

        // In this adapter library, setGone shows the view when the flag is true and sets it to
        // GONE otherwise, so the icon appears only for fully downloaded groups.
        helper.setGone(R.id.iv_all_download,item.isAllDownloaded());
    }
}
