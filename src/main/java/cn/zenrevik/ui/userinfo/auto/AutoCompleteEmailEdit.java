/*
 * Email input field that, on each edit, counts how many entries of EmailSuffixAdapter.DOMAINS
 * begin with the typed text from the '@' onward. It then sizes and opens the dropdown for up to
 * three of those rows, and passes the full text to every registered EmailTextListener. The adapter
 * and the listener list belong to the view and are set up once, from the constructor.
 */
package cn.zenrevik.ui.userinfo.auto;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import cn.zenrevik.base.uilib.DensityUtil;

import java.util.ArrayList;

public class AutoCompleteEmailEdit extends AutoCompleteTextView {
    private static final String  TAG = "AutoCompleteEmailEdit";
    private Context context = null;
    private EmailSuffixAdapter adapter = null;
    /**
     * Registered observers, notified in insertion order; addListener keeps nulls and duplicates
     * out of the list.
     */
    private ArrayList<EmailTextListener> listeners = new ArrayList<>();

    public AutoCompleteEmailEdit(Context context) {
        this(context, null);
    }

    public AutoCompleteEmailEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setupAutoComplete();
    }

    /**
     * 设置自动完成
     */
    private void setupAutoComplete() {
        adapter = new EmailSuffixAdapter(context,
                android.R.layout.simple_dropdown_item_1line);
        setAdapter(adapter);
        // Dropdown filtering starts only once at least two characters are typed.
        setThreshold(2);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter's current items are dropped on every edit, before the match count is
                // taken.
                adapter.clear();
                int counter = 0;
                String text = s.toString();
                int position = text.indexOf("@");
                // Text with no '@' (index -1) or starting with '@' (index 0) is skipped, so a name
                // must come first. For "ab@q", the substring "@q" is lowercased and tested as a
                // prefix of each suffix.
                if (position > 0) {
                    final String userName = text.substring(position);
                    for (String suffix : EmailSuffixAdapter.DOMAINS) {
                        if (suffix.startsWith(userName.toLowerCase())) {
                            counter++;
                        }
                    }
                    updateDropDownHeight(counter);
                }
                // Listeners hear every change, with or without an '@', after any dropdown resize.
                for (EmailTextListener listener : listeners) {
                    listener.onEmailTextChanged(text);
                }
            }
        });
    }

    /**
     * The height is the match count, capped at three, times 31, passed through DensityUtil.dp.
     * Five matches give the same height as three. Zero matches keep the previous height and do not
     * open the dropdown.
     */
    private void updateDropDownHeight(int totalSize) {
        if (totalSize >= 3) {
            int realH = DensityUtil.dp(31 * 3);  //Dp 画出来 这里转换成Px
            Log.d(TAG, "realH--" + realH);
            this.setDropDownHeight(realH);
            showDropDown();
        }

        if (totalSize == 2) {
            int realH = DensityUtil.dp(31 * 2);  //Dp 画出来 这里转换成Px
            Log.d(TAG, "realH--" + realH);
            this.setDropDownHeight(realH);
            showDropDown();
        }

        if (totalSize == 1) {
            int realH = DensityUtil.dp(31 * 1);  //Dp 画出来 这里转换成Px
            Log.d(TAG, "realH--" + realH);
            this.setDropDownHeight(realH);
            showDropDown();
        }
    }

    public void addListener(EmailTextListener l) {
        try {
            if (l != null && listeners != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeListener(EmailTextListener l) {
        try {
            listeners.remove(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface EmailTextListener {
        void onEmailTextChanged(String mailtext);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
