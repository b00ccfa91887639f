package e.a.f.b.h;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The verification tip over the main page: its text in the container, hidden while there is none. */
public class AntiTipViewCtrl {
    private FrameLayout container;
    private TextView tipView;

    public void bind(FrameLayout container) {
        this.container = container;
        tipView = new TextView(container.getContext());
        container.addView(tipView);
        container.setVisibility(View.GONE);
    }

    public void update(String status) {
        if (container == null) {
            return;
        }
        tipView.setText(status);
        container.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }
}
