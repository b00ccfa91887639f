/*
 * Shows an album introduction in one of two forms: a collapsed text view, or an expanded view
 * built from rich items (text blocks and sized images) plus clickable tags. setAlbumDetailInfo
 * stores the album data, intro text and click source, and then refreshContent builds whichever
 * form the expanded flag selects. Each switch creates a fresh view, adds it, removes the other one
 * and fades the new one in. The collapsed view's callback triggers expanding, and a click on
 * ll_expand triggers collapsing; both report the new state to the ToggleListener before
 * rebuilding.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.Tag;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.utils.router.AdJumper;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import shared.lib.media.image.callback.ImageLoadCallback;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.data.net.api.bean.AlbumInfo2;
import app.lib.feature.album.detail.bean.RichItem;

import java.util.ArrayList;
import java.util.List;

public class RichTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Rich items of the current album. When the album has none, showCollapsed replaces this with a
     * one-item list that holds the intro text.
     */
    private List<RichItem> richItems;
    private AlbumInfo2 albumDetail;
    private String introText;
    /**
     * Selects which view refreshContent builds. It starts false, so the first setAlbumDetailInfo
     * shows the collapsed view.
     */
    private boolean expanded;
    private boolean loaded;
    /**
     * The last expanded and collapsed views that were built. Each switch builds one of them again
     * and removes the other from this layout.
     */
    private View expandView;
    private DetailExpandableTextView collapseView;
    private ToggleListener toggleListener;

    private PsrcInfo clickSource;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.kw_common_cl_white_alpha_80));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setText(text);
        textView.setLineSpacing(DensityUtil.dp(3), 1f);
        return textView;

    }

    /**
     * Builds the expanded view from scratch on every call. albumDetail must already be set by
     * setAlbumDetailInfo, because it is dereferenced when the tags are read.
     */
    private void showExpanded() {

        expandView = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_detail_rich_text_expand, null);
        addView(expandView);
        LinearLayout llContent = expandView.findViewById(R.id.ll_content);
        if (richItems != null && !richItems.isEmpty()) {
            for (int j = 0; j < richItems.size(); j++) {
                RichItem richItem = richItems.get(j);
                // Types are compared ignoring case. Items of any other type, and IMG items without
                // a style, add nothing.
                if ("TEXT".equalsIgnoreCase(richItem.getType())) {
                    TextView textView = createTextView(richItem.getText());
                    RichItem.Style style = richItem.getStyle();
                    if (style != null) {
                        // The style's bottom spacing becomes bottom padding, which spaces
                        // consecutive blocks apart.
                        textView.setPadding(0, 0, 0, style.getBottomSpacing());
                    }
                    llContent.addView(textView);
                } else if ("IMG".equalsIgnoreCase(richItem.getType())) {
                    RichItem.Style style = richItem.getStyle();
                    if (style != null) {
                        final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(getContext());
                        // Scale the image from the 686 px wide design to the available width
                        int w = (int) ((DisplayUtils.screenWidth - DensityUtil.dp(15) * 2) / 686f * style.getWidth());
                        // The height keeps the style's aspect ratio. Example: a 1080 px screen at
                        // density 3 gives (1080 - 90) / 686 ≈ 1.443 px per design px, so a 686 x
                        // 343 item becomes 990 x 495.
                        int h = (int) ((float) style.getHeight() / style.getWidth() * w);
                        ViewGroup.MarginLayoutParams params = new MarginLayoutParams(w, h);
                        params.bottomMargin = style.getBottomSpacing();
                        imageView.setLayoutParams(params);
                        imageView.setZoomEnabled(false);
                        final String url = richItem.getUrl();

                        // The bitmap argument is ignored. The image is read instead from Fresco's
                        // main disk cache under a SimpleCacheKey of the same url, so the view
                        // loads the cached file.
                        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // If the cache entry is missing or is not a file resource, the
                                // exception is printed and the view stays empty at its reserved
                                // size.
                                try {
                                    // Show the image from the file that the image loader cached
                                    SimpleCacheKey cacheKey = new SimpleCacheKey(url);
                                    FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
                                    imageView.setImage(ImageSource.uri(resource.getFile().getPath()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // The view is added at its computed size before any image arrives, so its
                        // space is already reserved when the image loads.
                        llContent.addView(imageView);
                    }
                }
            }
        }

        List<Tag> tagList = albumDetail.getTagList();
        if (tagList != null && !tagList.isEmpty()) {
            // Inflating with attachToRoot true returns llContent itself, so the lookup below
            // searches the whole content list. The tags come after all the rich items.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_detail_rich_text_tag, llContent, true);
            TagLayout tagLayout = layout.findViewById(R.id.tagLayout);
            tagLayout.setTagList(tagList);
            tagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(Tag tag, int position) {
                    // Tags without a url ignore the click. Otherwise, the click source is extended
                    // with the tag's position and name before the jump.
                    if (!TextUtils.isEmpty(tag.getUrl())) {
                        PsrcInfo info = PsrcUtils.withPosition(clickSource, position);
                        info = PsrcUtils.append(info, tag.getName());
                        AdJumper.jump(tag.getUrl(), info);
                    }
                }
            });
        }
        expandView.findViewById(R.id.ll_expand).setOnClickListener(this);

        removeView(collapseView);

        fadeIn(expandView, 200);
    }
    /**
     * Builds a new collapsed view each time. Its expand callback notifies the listener with true,
     * sets the flag and rebuilds, which leads to showExpanded.
     */
    private void showCollapsed() {
        collapseView = new DetailExpandableTextView(getContext());

        collapseView.setOnExpandChangedListener(new DetailExpandableTextView.OnExpandChangedListener() {
            @Override
            public void onExpandClicked() {
                if (toggleListener != null) {
                    toggleListener.toggle(true);
                }
                expanded = true;
                refreshContent();
            }
        });
        collapseView.setOnToggleListener(toggleListener);
        if (richItems != null && !richItems.isEmpty()) {
            collapseView.setAlbumDetailInfo(albumDetail);
        } else {
            richItems = new ArrayList<>();
            RichItem item = new RichItem();
            item.setText(introText);
            richItems.add(item);
            albumDetail.setRichItems(richItems);
            collapseView.setAlbumDetailInfo(albumDetail);
        }
        addView(collapseView);

        removeView(expandView);

        fadeIn(collapseView, 200);

    }


    /**
     * Animates alpha from 0 to 1 over the given number of milliseconds. A null view is ignored.
     */
    private void fadeIn(View view, int duration) {

        if (view == null) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();

    }

    private void refreshContent() {
        if (expanded) {
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    /**
     * Acts only while the collapsed form is shown and album data is set. It asks the collapsed
     * view to register its layout listener again.
     */
    public void refreshCollapsed() {
        if (collapseView != null && !expanded) {
            if (albumDetail != null) {
                collapseView.addLayoutListener();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_expand) {
            if (toggleListener != null) {
                toggleListener.toggle(false);
            }
            expanded = false;
            refreshContent();
        }

        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * albumDetail must not be null, because its rich items are read at once. Each call rebuilds
     * the view for the current expanded state.
     */
    public void setAlbumDetailInfo(AlbumInfo2 albumDetail, String introText, PsrcInfo clickSource) {
        this.albumDetail = albumDetail;
        this.richItems = albumDetail.getRichItems();
        this.introText = introText;
        this.clickSource = clickSource;
        refreshContent();
    }

    public void setOnToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * This class itself only calls toggle, with true on expand and false on collapse. The same
     * listener is also handed to the collapsed view.
     */
    public interface ToggleListener {
        void toggle(boolean ff);

        void onHeadChanged(int dHeadHeight);
    }
}
