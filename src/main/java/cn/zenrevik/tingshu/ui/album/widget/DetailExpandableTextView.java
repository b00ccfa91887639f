/*
 * Shows the start of an album description in at most three lines with an expand control, and
 * reports the height its text takes through the toggle listener. setAlbumDetailInfo stores the
 * album, takes the text of its first rich item and registers a one-shot global layout listener.
 * That listener sets the text and posts ExpandLayoutRunnable. The runnable reads the laid-out line
 * count, splits the text between the content view and the last-line view, and computes the height.
 * Clicking the expand control only notifies the expand listener and does not change this view.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.Tag;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.data.net.api.bean.AlbumInfo2;
import app.lib.feature.album.detail.bean.RichItem;

import java.util.List;

public class DetailExpandableTextView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    private TextView contentView;
    private TextView lastLineView;
    private View unexpandView;
    private CharSequence fullText;
    private List<RichItem> textSections;
    private AlbumInfo2 albumDetailInfo;
    private RichTextView.ToggleListener headChangedListener;
    private OnExpandChangedListener expandChangedListener;

    private static final int maxCollapsedLines = 3;
    /**
     * Extra height added for the last-line row whenever it is shown.
     */
    private static final int lineSpacingOffset = DensityUtil.dp(22);

    private Runnable layoutTask;

    private class ExpandLayoutRunnable implements Runnable {
        private String text;
        private TextView textView;

        ExpandLayoutRunnable(TextView tv, String text) {
            textView = tv;
            this.text = text;
        }

        @Override
        public void run() {
            if (textView != null) {
                updateExpandState();
            }
        }

        /**
         * Runs after the posted layout pass, so textView.getLayout() is available. Any exception,
         * including a null layout or missing album info, is swallowed, and the toggle listener is
         * then not called.
         */
        private void updateExpandState() {
            Layout layout = textView.getLayout();

            int lineCount = textView.getLineCount();

            try {
                List<Tag> tags = albumDetailInfo.getTagList();
                boolean hasTags = (tags != null && !tags.isEmpty());
                int headHeight = 0;
                // Over three lines: the content view keeps two lines, and the third line plus
                // "..." goes to the last-line view. The height is two line heights plus the
                // offset; for example, with bottom - top = 40 and spacing 10, headHeight = 50 * 2
                // + lineSpacingOffset.
                if (lineCount > maxCollapsedLines) {
                    // Line indexes are zero-based, so index 2 is the third line; substring indexes
                    // match because text is the same string set on the view.
                    String lastLine = text.substring(layout.getLineStart(maxCollapsedLines -1), layout.getLineEnd(maxCollapsedLines - 1));
                    lastLineView.setText(lastLine + "...");
                    lastLineView.setVisibility(View.VISIBLE);
                    lastLineView.setGravity(Gravity.START);
                    unexpandView.setVisibility(View.VISIBLE);
                    contentView.setMaxLines(2);

                    Paint.FontMetrics metrics = contentView.getPaint().getFontMetrics();
                    float lineSpacingAdd = layout.getSpacingAdd();
                    headHeight = (int) ((metrics.bottom - metrics.top + lineSpacingAdd) * 2 + lineSpacingOffset);
                } else if (lineCount == 0 || !((textSections.size() > 1 ||
                        (TextUtils.isEmpty(text) && textSections.size() == 1) || hasTags) )) {
                    // Reached with no lines, or with at most three lines when there is a single
                    // section with non-empty text and no tags. The expand control is hidden and
                    // the height covers every line, 0 when there are none.
                    unexpandView.setVisibility(View.GONE);
                    lastLineView.setVisibility(View.GONE);
                    contentView.setMaxLines(maxCollapsedLines);

                    Paint.FontMetrics metrics = contentView.getPaint().getFontMetrics();
                    float lineSpacingAdd = layout.getSpacingAdd();
                    headHeight = (int) ((metrics.bottom - metrics.top + lineSpacingAdd) * lineCount);
                } else {
                    // Otherwise the expand control stays visible even for short text, because more
                    // sections, tags or an empty single section exist. The last line moves to the
                    // last-line view and the content view shows the lines before it.
                    String lastLine = text.substring(layout.getLineStart(lineCount - 1), layout.getLineEnd(lineCount - 1));
                    lastLineView.setText(lastLine);
                    lastLineView.setVisibility(View.VISIBLE);
                    lastLineView.setGravity(Gravity.START);
                    unexpandView.setVisibility(View.VISIBLE);
                    
                    // With one line the content view is hidden entirely, and only the offset
                    // counts toward the height.
                    if (lineCount == 1) {
                        headHeight = lineSpacingOffset;
                        contentView.setVisibility(View.GONE);
                    } else {
                        contentView.setMaxLines(lineCount - 1);

                        Paint.FontMetrics metrics = contentView.getPaint().getFontMetrics();
                        float lineSpacingAdd = layout.getSpacingAdd();
                        headHeight = (int) ((metrics.bottom - metrics.top + lineSpacingAdd) * (lineCount - 1) + lineSpacingOffset);
                    }
                }

                if (headChangedListener != null) {
                    headChangedListener.onHeadChanged(headHeight);
                }
            } catch (Exception e) {
            }
        }
    }

    public DetailExpandableTextView(Context context) {
        this(context, null);
    }

    public DetailExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_album_detail_rich_text_unexpand, this);
        contentView = findViewById(R.id.tv_content);
        lastLineView = findViewById(R.id.tv_last_line);
        unexpandView = findViewById(R.id.ll_unexpand);
        unexpandView.setOnClickListener(this);
    }

    public void addLayoutListener() {
        if (contentView != null)
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        if (expandChangedListener != null) {
            expandChangedListener.onExpandClicked();
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onGlobalLayout() {
        contentView.setText(fullText);
        // The text is set again here and measured in a posted task, so the line count reflects the
        // width from this layout pass.
        layoutTask = new ExpandLayoutRunnable(contentView, String.valueOf(fullText));
        contentView.post(layoutTask);

        // Removed after one pass; setAlbumDetailInfo or addLayoutListener must register it again
        // to remeasure.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setAlbumDetailInfo(AlbumInfo2 albumDetailInfo) {
        this.albumDetailInfo = albumDetailInfo;
        textSections = albumDetailInfo.getRichItems();
        // Requires at least one rich item; a null first text becomes an empty string.
        RichItem section = textSections.get(0);
        fullText = section.getText() == null ? "" : section.getText();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnToggleListener(RichTextView.ToggleListener listener) {
        this.headChangedListener = listener;
    }

    public void setOnExpandChangedListener(OnExpandChangedListener listener) {
        this.expandChangedListener = listener;
    }

    public interface OnExpandChangedListener {
        void onExpandClicked();
    }
}
