package cn.zenrevik.tingshu.ui.album.program;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.tingshu.album.data.model.ProgramGroupModel;

import java.util.List;

/**
 * The chapter groups to jump to, in a grid over the list under its anchor; a group's click is
 * told with its index and closes the window.
 */
public class ProgramPopupWindow extends PopupWindow {

    public interface OnGroupSelectListener {
        void onGroupSelected(int index);
    }

    private OnGroupSelectListener mListener;

    public ProgramPopupWindow() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** The groups, in a window as high as the list's visible part. */
    public void show(Context context, List<ProgramGroupModel> groups, int height) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        ProgramGroupAdapter adapter = new ProgramGroupAdapter(groups);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                dismiss();
                if (mListener != null) {
                    mListener.onGroupSelected(position);
                }
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
    }

    public void setAnchor(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnGroupSelectListener(OnGroupSelectListener listener) {
        mListener = listener;
    }
}
