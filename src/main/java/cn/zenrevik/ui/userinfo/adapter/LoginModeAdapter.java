package cn.zenrevik.ui.userinfo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import cn.zenrevik.tingshu.lite.R;

/**
 * The other ways to log in, one cell each (its name under "userModeNmae"), with the tip that
 * marks the way used last time. The ways' own sign-in services are not in the program.
 */
public class LoginModeAdapter extends BaseAdapter {

    /** Whether the user agreed to the terms; the page sets it as the agreement box changes. */
    public boolean agreementChecked;

    private final ArrayList<HashMap<String, Object>> modes;
    private final Activity activity;
    private PopupWindow tip;

    public LoginModeAdapter(int type, ArrayList<HashMap<String, Object>> modes, Activity activity, String from, String psrc) {
        this.modes = modes;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.login_mode_item, parent, false);
        ((TextView) view.findViewById(R.id.User_gv_IvId)).setText((String) modes.get(position).get("userModeNmae"));
        return view;
    }

    /** The cell of the way at position: the grid's own while it shows it, else a new one. */
    public View getItemView(int position, AdapterView<?> grid) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return cell != null ? cell : getView(position, null, grid);
    }

    /** Shows the "last time" tip under the way's name. */
    public void showLastLoginTip(View anchor) {
        dismissTips();
        TextView text = new TextView(activity);
        text.setText(R.string.login_last_tip);
        tip = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor.getWindowToken() != null) {
            tip.showAsDropDown(anchor);
        }
    }

    public void dismissTips() {
        if (tip != null) {
            tip.dismiss();
            tip = null;
        }
    }
}
