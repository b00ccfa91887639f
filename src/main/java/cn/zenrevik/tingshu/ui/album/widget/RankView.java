/*
 * A rounded card with 4 dp corners that shows an image, a name label and an arrow icon over two
 * colored areas, all styled from XML attributes. The constructor reads the colors and the image
 * resource into fields, and then initViews inflates the child layout into this view and applies
 * them, so those fields must be set before that call. The label starts with a fixed default text,
 * and setBangText can replace it later.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.RoundCornerLayout;
import cn.zenrevik.ui.widget.IconView;

public class RankView extends RoundCornerLayout {
    private View llRoot;
    private View flBang;
    private ImageView bangImage;
    private TextView nameText;
    private IconView arrowIcon;

    private int backgroundColor;
    private int bangBackgroundColor;
    private int textColor;
    private int bangImageRes;

    public RankView(Context context) {
        this(context, null);
    }

    public RankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(DensityUtil.dp(4));
        // Attributes are read by their index in the RankView styleable. Any that are absent fall
        // back to 0, which gives transparent colors and no image resource.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RankView);
        backgroundColor = array.getColor(0, 0);
        bangBackgroundColor = array.getColor(1, 0);
        textColor = array.getColor(3, 0);
        bangImageRes = array.getResourceId(2, 0);
        array.recycle();

        initViews();
    }

    private void initViews() {
        View root = FrameLayout.inflate(getContext(), R.layout.album_bang_layout, this);
        llRoot = root.findViewById(R.id.ll_root);
        flBang = root.findViewById(R.id.fl_bang);
        bangImage = root.findViewById(R.id.iv_bang);
        nameText = root.findViewById(R.id.tv_name);
        arrowIcon = root.findViewById(R.id.iv_arrow);

        llRoot.setBackgroundColor(backgroundColor);
        flBang.setBackgroundColor(bangBackgroundColor);
        bangImage.setImageResource(bangImageRes);
        nameText.setTextColor(textColor);
        arrowIcon.setTextColor(textColor);
        setBangText("热播榜NO.3");
    }

    /**
     * Skips the update while the label view has not been looked up; it is null only until
     * initViews has run.
     */
    public void setBangText(String bang) {
        if (nameText != null) {
            nameText.setText(bang);
        }
    }
}
