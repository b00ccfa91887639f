/*
 * Lists the writable storage volumes and lets the user pick one as the download folder. refresh
 * rebuilds the path list from StoragePaths, keeping only entries whose flag is true and whose root
 * can be written. getView reads the saved download/save_path setting for every row and puts "✓ "
 * before the matching path. onItemClick stores the clicked path under that setting and redraws, so
 * the mark moves to the new row. The list stays empty until refresh is called.
 */
package cn.zenrevik.tingshu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.StoragePaths;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The download folder page's list of the phone's other writable storage volumes: a row shows a
 * volume's root, a click makes it the download folder (download/save_path).
 */
public class DirectoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Absolute paths in the map's iteration order; a row's position is its index here, and
     * getItemId returns that same index.
     */
    private final List<String> dirs = new ArrayList<>();

    /** Reads the mounted volumes again. */
    public void refresh() {
        dirs.clear();
        // Both tests must pass: the entry's flag must be true and File.canWrite on the root must
        // hold; otherwise the volume is left out.
        for (Map.Entry<File, Boolean> dir : StoragePaths.getStorageDirs(App.getInstance()).entrySet()) {
            if (dir.getValue() && dir.getKey().canWrite()) {
                dirs.add(dir.getKey().getAbsolutePath());
            }
        }
        // Without this the list view keeps the old count and rows after the paths change.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    @Override
    public String getItem(int position) {
        return dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a plain TextView is made
        // in the parent's context.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        String dir = getItem(position);
        boolean current = dir.equals(ConfigStore.getString("download", "save_path", ""));
        row.setText(current ? "✓ " + dir : dir);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfigStore.setString("download", "save_path", getItem(position), true);
        ToastUtils.show(App.getInstance().getString(R.string.directory_save_suc));
        // Redrawing all rows moves the "✓ " mark, because getView reads the setting again for each
        // row.
        notifyDataSetChanged();
    }
}
