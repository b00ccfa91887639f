/*
 * Builds the debug page that lists the host table from HostSettings' store, one "host →
 * replacement" line per entry, under a title bar whose back button leaves the page. The text is
 * built once, when the view is created.
 */
package cn.zenrevik.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.config.HostSettings;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import java.util.Map;

/** The debug page's host table: each host of hosts.xml ({@link HostSettings}) and the one that stands for it. */
public class FeedBackHostFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feedback_host_fragment, container, false);
        KwTitleBar titleBar = root.findViewById(R.id.rl_setting_header);
        titleBar.setMainTitle(getString(R.string.debug_replace_host)).setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        StringBuilder lines = new StringBuilder();
        Map<String, String> hosts = HostSettings.instance.getStore().getHosts();
        // A null map is shown as an empty table.
        if (hosts != null) {
            for (Map.Entry<String, String> host : hosts.entrySet()) {
                lines.append(host.getKey()).append(" → ").append(host.getValue()).append('\n');
            }
        }
        TextView list = root.findViewById(R.id.host_list);
        // trim removes the last line's newline; with no entries, the empty-table string shows
        // instead.
        list.setText(lines.length() == 0 ? getString(R.string.debug_hosts_empty) : lines.toString().trim());
        return root;
    }
}
