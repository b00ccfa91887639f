/*
 * Floats tinted heart images up from the bottom of the layout, one per newly counted like. update
 * decides how many hearts to launch. startAnimation picks random end and control points for each
 * heart, and animateHeart adds a child ImageView that follows a cubic Bezier path while fading
 * out, then removes it. The Point fields are replaced for every heart, but each animator keeps the
 * Point objects that were current when it was built, so hearts already in flight keep their own
 * paths.
 */
package cn.zenrevik.mod.barrage.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;

import java.util.Random;

public class LikeHeartView extends RelativeLayout {
    private int likeCount;
    protected Point controlPoint1, controlPoint2;

    protected int[] colors;

    protected Point startPoint, endPoint;

    protected Random random;

    private Path path;
    private Paint paint;

    private Bitmap heartBitmap;

    /**
     * Returns a new bitmap the size of the heart in one solid colour: SRC_IN keeps the heart's
     * alpha and replaces every pixel's colour with the tint, so the shape survives while its
     * colour changes. The filter stays set on the shared paint afterwards.
     */
    private Bitmap createColoredBitmap(int color){
        Bitmap bitmap = Bitmap.createBitmap(heartBitmap.getWidth(),heartBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas gc = new Canvas(bitmap);

        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        gc.drawBitmap(heartBitmap,0,0,paint);
        gc.setBitmap(null);

        return bitmap;
    }

    private void init() {
        colors = new int[]{Color.BLUE, Color.CYAN, Color.GREEN, Color.RED,
                Color.MAGENTA, Color.YELLOW};
        // A RelativeLayout skips onDraw by default, and this turns drawing back on.
        setWillNotDraw(false);
        path = new Path();
        paint = new Paint();
        random = new Random();

        // 调用BitmapFactory创建Bitmap对象
        heartBitmap = BitmapFactory
                .decodeResource(this.getResources(), R.drawable.icon_like_heart);

    }

    protected void animateHeart() {
        // 添加底部心形
        int index = random.nextInt(colors.length);

        // Each heart gets its own freshly tinted bitmap, with the colour picked at random from the
        // six in colors.
        final Bitmap colored = createColoredBitmap(colors[index]);
        final ImageView imageView = new ImageView(getContext());
        // The heart is laid out at the bottom centre at 28 by 26 dp, and the animator then
        // overrides its position through setX and setY.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dp(28),DensityUtil.dp(26));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setImageBitmap(colored);
        addView(imageView, params);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2), startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                imageView.setX(point.x);
                imageView.setY(point.y);
            }
        });
        // Removing the view when the animation ends keeps finished hearts from piling up as
        // children.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(imageView);

            }
        });


        Animator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        // One duration covers both the path and the fade, so a heart becomes fully transparent
        // just as it reaches its end point.
        animatorSet.setDuration(3000);
        animatorSet.play(valueAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    public void startAnimation(int x, int y) {
        startPoint = new Point(x, y);

        // nextInt throws for a bound of zero or less, so the width and y must both be at least 5,
        // which update guarantees. For a 500 by 800 view started at (250, 800), the end point
        // lands at x 100 to 199 and y 0 to 159. Control 1 falls at x 250 to 374 and y 600 to 799,
        // and control 2 at x 42 to 166 and y 200 to 399.
        endPoint = new Point(getWidth() / 5 + random.nextInt(getWidth() / 5),
                random.nextInt(y / 5));

        controlPoint1 = new Point(getWidth() / 2 + random.nextInt(getWidth() / 4),
                3*(y / 4) + random.nextInt(y / 4));
        controlPoint2 = new Point((getWidth() / 3)- random.nextInt(getWidth() / 4),
                (y / 4)+random.nextInt(y / 4));
        animateHeart();
    }

    /** A heart rises from the bottom centre for each like counted since the last update, up to 5. */
    public void update(int curPos, int totalCount) {
        // The difference from the last seen total is capped at 5, and a zero or negative
        // difference launches nothing. For example, a last total of 10 and a new total of 18 give
        // 5 hearts.
        int count = Math.min(5, totalCount - likeCount);
        // The total is recorded before the size check, so likes that arrive while the view is
        // still unmeasured are absorbed and never shown.
        likeCount = totalCount;
        if (getWidth() < 5 || getHeight() < 5) {
            return;
        }
        for (int i = 0; i < count; i++) {
            startAnimation(getWidth() / 2, getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public LikeHeartView(Context context) {
        super(context);
        init();
    }

    public LikeHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // cubic Bezier curve from start to end through two control points
    class BezierEvaluator implements TypeEvaluator<Point> {
        private Point control1,control2;

        public BezierEvaluator(Point control1,Point control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public Point evaluate(float time, Point start, Point end) {
            // These are the cubic Bernstein weights: time 0 yields start, time 1 yields end, and
            // at 0.5 the weights are 1/8, 3/8, 3/8 and 1/8. Results are cut down to whole pixels.
            int x = (int) (start.x * Math.pow((1 - time), 3) + control1.x * 3 * time * Math.pow((1 - time), 2)
                    + control2.x * 3 * Math.pow(time, 2) * (1 - time) + end.x * Math.pow(time, 3));
            int y = (int) (start.y * Math.pow((1 - time), 3) + control1.y * 3 * time * Math.pow((1 - time), 2)
                    + control2.y * 3 * Math.pow(time, 2) * (1 - time) + end.y * Math.pow(time, 3));

            return new Point(x, y);
        }
    }

}
