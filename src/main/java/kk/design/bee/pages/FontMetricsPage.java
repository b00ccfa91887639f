/*
 * Builds a page that shows the font metrics of a header TextView. The constructor inflates the
 * page layout and links a FontMetricsView to the header. It then adds one checkbox row per metric
 * to the body container. When the confirm button is pressed, the text and pixel size typed into
 * the edits are applied to the header, the value labels are refreshed and the keyboard is hidden.
 * Any layout change of the header refreshes again, because the drawn guides depend on the header's
 * measured size and position. Each checkbox carries its row's value label as a tag, so one shared
 * listener can work out which guide to show or hide.
 */
package kk.design.bee.pages;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bee.LayoutIds;
import bee.ViewIds;

public class FontMetricsPage extends FrameLayout implements CheckBox.OnCheckedChangeListener {
    public final TextView headerText;
    public final FontMetricsView fontMetricsView;
    public final EditText contentEdit;
    public final EditText sizeEdit;
    /**
     * Each label is the value TextView of one row. It also serves as the identity key that
     * onCheckedChanged compares against the checkbox tags.
     */
    public final TextView topLabel;
    public final TextView ascentLabel;
    public final TextView baselineLabel;
    public final TextView descentLabel;
    public final TextView bottomLabel;
    public final TextView textBoundsLabel;
    public final TextView layoutLabel;
    public final TextView leadingLabel;

    public FontMetricsPage(@NonNull Context context) {
        super(context);
        inflate(context, LayoutIds.bee_page_font_metrics, this);

        headerText = findViewById(ViewIds.bee_txt_header);
        fontMetricsView = findViewById(ViewIds.bee_font_metrics);
        contentEdit = findViewById(ViewIds.bee_edit_content);
        sizeEdit = findViewById(ViewIds.bee_edit_size);

        // This must come before refresh, because refresh reads the header's size through the
        // metrics view, and that view needs its TextView set.
        fontMetricsView.setTextView(headerText);
        // setText and setTextSize change the header's size only after the next layout pass.
        // Refreshing here reads the settled size and position.
        headerText.addOnLayoutChangeListener(this::onLayoutChange);

        findViewById(ViewIds.bee_btn_confirm).setOnClickListener(this::onConfirmClick);

        LinearLayout bodyContainer = findViewById(ViewIds.bee_lay_body_container);
        topLabel = addItem(bodyContainer, "Top");
        ascentLabel = addItem(bodyContainer, "Ascent ");
        baselineLabel = addItem(bodyContainer, "Baseline");
        descentLabel = addItem(bodyContainer, "Descent");
        bottomLabel = addItem(bodyContainer, "Bottom");
        textBoundsLabel = addItem(bodyContainer, "TextBounds");
        layoutLabel = addItem(bodyContainer, "Layout");
        leadingLabel = addItem(bodyContainer, "Leading");

        // The first refresh fills the labels before any layout has happened, so the size-based
        // values are still 0 until the layout listener fires.
        refresh();
    }

    public final void onConfirmClick(View view) {
        if (view.getId() == ViewIds.bee_btn_confirm) {
            // Falls back to 200 whenever the size field does not parse as an int, such as when it
            // is empty, non-numeric or beyond int range.
            int textSize = 200;
            try {
                textSize = Integer.parseInt(sizeEdit.getText().toString());
            } catch (NumberFormatException ignore) {
            }

            headerText.setText(contentEdit.getText().toString());
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so typing "48" sets a text size of 48 pixels.
            headerText.setTextSize(0, textSize);
            // The paint metrics update as soon as setTextSize runs, so they are current here. The
            // layout width and height are corrected later by the layout listener.
            refresh();

            hideKeyboard(contentEdit);
            hideKeyboard(sizeEdit);
        }
    }


    /**
     * Inflates a row without attaching it, then adds it to the container. The checkbox's tag
     * points at the row's value TextView, and that TextView is returned as the caller's label
     * field.
     */
    public final TextView addItem(LinearLayout container, String name) {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.bee_lay_page_font_metrics_cb_item, container, false);
        CheckBox checkBox = view.findViewById(ViewIds.bee_cb);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setText(name);
        TextView textView = view.findViewById(ViewIds.bee_text);
        checkBox.setTag(textView);
        container.addView(view);
        return textView;
    }


    /**
     * A null view is ignored. Otherwise the keyboard is hidden using the window token of the given
     * view.
     */
    public final void hideKeyboard(View edit) {
        if (edit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        refresh();
    }

    public final void refresh() {
        // Called first so that the text bounds read below reflect the header's current text.
        fontMetricsView.updateBounds();
        Paint.FontMetricsInt fontMetrics = headerText.getPaint().getFontMetricsInt();

        topLabel.setText(String.valueOf(fontMetrics.top));
        ascentLabel.setText(String.valueOf(fontMetrics.ascent));
        // Top, ascent, descent and bottom are offsets from the baseline (negative above, positive
        // below), so the baseline itself is 0.
        baselineLabel.setText("0");
        descentLabel.setText(String.valueOf(fontMetrics.descent));
        bottomLabel.setText(String.valueOf(fontMetrics.bottom));
        textBoundsLabel.setText(String.format("w = %s, h = %s", fontMetricsView.getTextBounds().width(), fontMetricsView.getTextBounds().height()));
        layoutLabel.setText(String.format("w = %s, h = %s", fontMetricsView.getTextLayoutWidth(), fontMetricsView.getTextLayoutHeight()));
        leadingLabel.setText(String.valueOf(fontMetrics.leading));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is matched by reference against the label fields. A tag that matches nothing
        // changes no flag, but the view is still invalidated.
        Object tag = buttonView.getTag();
        if (tag == topLabel) {
            fontMetricsView.setTopVisible(isChecked);
        } else if (tag == ascentLabel) {
            fontMetricsView.setAscentVisible(isChecked);
        } else if (tag == baselineLabel) {
            fontMetricsView.setBaselineVisible(isChecked);
        } else if (tag == descentLabel) {
            fontMetricsView.setDescentVisible(isChecked);
        } else if (tag == bottomLabel) {
            fontMetricsView.setBottomVisible(isChecked);
        } else if (tag == textBoundsLabel) {
            fontMetricsView.setTextBoundsVisible(isChecked);
        } else if (tag == layoutLabel) {
            fontMetricsView.setLayoutVisible(isChecked);
        } else if (tag == leadingLabel) {
            fontMetricsView.setLeadingVisible(isChecked);
        }
        // The visibility setters only store a flag, so a redraw has to be requested here.
        fontMetricsView.invalidate();
    }

}
