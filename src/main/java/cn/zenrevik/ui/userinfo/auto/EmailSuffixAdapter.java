/*
 * Suggests full e-mail addresses as the user types. The filter passes the typed text to
 * suggestions(), which keeps the part before '@' and adds each known domain that starts with the
 * lower-cased text from '@' on. publishResults then replaces the adapter's items with that list.
 */
package cn.zenrevik.ui.userinfo.auto;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes an e-mail address: for text "name@q" it offers "name" with each known domain that
 * starts with "@q" (case ignored).
 */
public class EmailSuffixAdapter extends ArrayAdapter<String> {
    /**
     * Suggestions follow this order.
     */
    public static final String[] DOMAINS = {
            "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com", "@139.com",
            "@gmail.com", "@hotmail.com", "@outlook.com", "@yahoo.com"
    };

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes "" and so gives an empty list.
            List<String> list = suggestions(constraint == null ? "" : constraint.toString());
            FilterResults results = new FilterResults();
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first means the new list replaces the old one rather than adding to it.
            clear();
            if (results.values != null) {
                addAll((List<String>) results.values);
            }
            notifyDataSetChanged();
        }
    };

    public EmailSuffixAdapter(Context context, int resource) {
        super(context, resource, new ArrayList<String>());
    }

    /** The completed addresses for the typed text; none before an "@" that follows a name. */
    public static List<String> suggestions(String text) {
        List<String> list = new ArrayList<>();
        int at = text.indexOf('@');
        // Gives no suggestions when there is no '@' (-1) or the '@' comes first (0).
        if (at <= 0) {
            return list;
        }
        String name = text.substring(0, at);
        String typed = text.substring(at).toLowerCase();
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed)) {
                list.add(name + domain);
            }
        }
        return list;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
