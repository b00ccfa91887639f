package cn.zenrevik.tingshu.sv.business.wns.debug;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The server name list of DockerServerSetting. Its filter keeps the names that contain the query
 * (names lower-cased, the query as typed), the rule of DockerServerSetting.filterServers, so the
 * rows shown line up with the page's filtered servers. An empty query shows the whole list.
 */
public class ServerListAdapter<T> extends ArrayAdapter<T> {

    private final List<T> allItems;
    private List<T> shownItems;

    public ServerListAdapter(Context context, int resource, List<T> objects) {
        super(context, resource);
        allItems = objects;
        shownItems = objects;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    results.values = allItems;
                    results.count = allItems.size();
                    return results;
                }
                String query = constraint.toString();
                List<T> kept = new ArrayList<>();
                for (T item : new ArrayList<>(allItems)) {
                    if (String.valueOf(item).toLowerCase().indexOf(query) > -1) {
                        kept.add(item);
                    }
                }
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
