/*
 * Computes how a video of a given size is drawn inside a layout whose width and height may each
 * range between a minimum and a maximum. The input holds those bounds plus height/width ratios;
 * computeOutput runs computeOutputParameter in automatic mode, which scales the video within the
 * bounds or, when its ratio falls outside what the bounds allow, picks fitInside or fitOutside.
 * The resulting VideoDisplayOutputParameter pairs a display size with a layout size, and
 * buildMatrix turns that pair into a Matrix that scales and shifts content stretched over the
 * layout. Each method first defers to SwordProxy when its SwordSwitches bit is set and the proxy
 * reports the call supported.
 */
package cn.zenrevik.tingshu.sv.component.ui.display;

import android.annotation.SuppressLint;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoDisplayInputParameter {
    public final int videoWidth;
    public final int videoHeight;
    public final int layoutMinWidth;
    public final int layoutMaxWidth;
    public final int layoutMinHeight;
    public final int layoutMaxHeight;

    /**
     * All three ratios are height divided by width, so larger means taller; a zero width yields
     * Infinity or NaN from the float division instead of throwing.
     */
    public final float videoAspectRatio;
    public final float layoutMinAspectRatio;
    public final float layoutMaxAspectRatio;

    public VideoDisplayInputParameter(int videoWidth, int videoHeight, int layoutMinWidth, int layoutMaxWidth, int layoutMinHeight, int layoutMaxHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.layoutMinWidth = layoutMinWidth;
        this.layoutMinHeight = layoutMinHeight;
        this.layoutMaxWidth = layoutMaxWidth;
        this.layoutMaxHeight = layoutMaxHeight;
        videoAspectRatio = 1.0f * videoHeight / videoWidth;
        // The minimum ratio pairs least height with most width (the flattest layout allowed), the
        // maximum pairs most height with least width (the tallest): widths 360..1080 and heights
        // 640..1920 give 0.593 and 5.333.
        layoutMinAspectRatio = 1.0f * layoutMinHeight / layoutMaxWidth;
        layoutMaxAspectRatio = 1.0f * layoutMaxHeight / layoutMinWidth;
    }

    /**
     * Display size is what the video is drawn at, layout size the area it is drawn into; equal
     * pairs need no transform.
     */
    public static class VideoDisplayOutputParameter {
        public final int videoWidth;
        public final int videoHeight;
        public final int layoutWidth;
        public final int layoutHeight;


        @SuppressLint("RtlHardcoded")
        @NonNull
        public Matrix buildMatrix(int clipDirection) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[752] >> 1) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(clipDirection, this, 6018);
                if (proxyResult.isSupported) {
                    return (Matrix) proxyResult.result;
                }
            }
            //updateTransformMatrix
            Matrix matrix = new Matrix();
            // Equal sizes leave the identity matrix, so the content simply fills the layout.
            if (videoWidth != layoutWidth || videoHeight != layoutHeight) {
                // Content starts stretched to the layout, so scaling each axis by display/layout
                // restores the display size, anchored at the top-left before translation.
                matrix.setScale((float) videoWidth / layoutWidth, (float) videoHeight / layoutHeight);
                //位置
                float moveX;
                // Alignment bits matter only when the video is wider than the layout; otherwise,
                // or with both horizontal bits set, it is centred, so a 1080-wide display in a
                // 1080 layout gets moveX 0.
                boolean couldMoveHorizontal = (clipDirection & 0x18) == 0x18;
                if (videoWidth > layoutWidth && !couldMoveHorizontal) {
                    if ((clipDirection & 0x08) == 0x08) {
                        // Right alignment shifts by the negative overflow so the right edges meet:
                        // 1200 in 1080 gives -120, while with neither bit the left edge stays at
                        // 0.
                        moveX = layoutWidth - videoWidth;
                    } else {
                        moveX = 0;
                    }
                } else {
                    moveX = (layoutWidth - videoWidth) * 0.5f;
                }
                float moveY;
                boolean couldMoveVertical = (clipDirection & 0x06) == 0x06;
                // Same rule vertically: a 2160-high display in a 1920 layout moves -120 when
                // centred, -240 with only 0x02 (bottom), and 0 otherwise.
                if (videoHeight > layoutHeight && !couldMoveVertical) {
                    if ((clipDirection & 0x02) == 0x02) {
                        moveY = layoutHeight - videoHeight;
                    } else {
                        moveY = 0;
                    }

                } else {
                    moveY = (layoutHeight - videoHeight) * 0.5f;
                }
                // Math.round gives whole-pixel offsets, so 656.5 becomes 657; postTranslate
                // applies after the scale, in layout pixels.
                matrix.postTranslate(Math.round(moveX), Math.round(moveY));
            }
            return matrix;
        }

        public VideoDisplayOutputParameter(int videoWidth, int videoHeight, int layoutWidth, int layoutHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.layoutWidth = layoutWidth;
            this.layoutHeight = layoutHeight;
        }

        public boolean isSameOutput(@Nullable VideoDisplayOutputParameter other) {
            // A null previous output never matches, so a first comparison always reports a change.
            if (other == null) {
                return false;
            }
            return videoWidth == other.videoWidth
                    && videoHeight == other.videoHeight
                    && layoutWidth == other.layoutWidth
                    && layoutHeight == other.layoutHeight;
        }


        @Override
        public String toString() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[754] >> 6) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6039);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "VideoDisplayOutputParameter" +
                    "{VideoWidth=" + videoWidth +
                    ", VideoHeight=" + videoHeight +
                    ", LayoutWidth=" + layoutWidth +
                    ", LayoutHeight=" + layoutHeight +
                    '}';
        }
    }

    /**
     * Fills the given layout completely, keeping the video ratio and letting one side overflow for
     * cropping; whatever their names, the two ints are just the target layout width and height. A
     * 720x1440 video (ratio 2.0) in 1080x1920 (ratio 1.778) is not below, so width 1080 and height
     * 2160.
     */
    public static VideoDisplayOutputParameter fitInside(VideoDisplayInputParameter adapter, int layoutMaxWidth, int layoutMinHeight) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[755] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{adapter, layoutMaxWidth, layoutMinHeight}, null, 6047);
            if (proxyResult.isSupported) {
                return (VideoDisplayOutputParameter) proxyResult.result;
            }
        }
        float videoDisplayAspect = adapter.videoAspectRatio;
        float videoAspect = 1.0f * layoutMinHeight / layoutMaxWidth;
        int videoDisplayWidth;
        int videoDisplayHeight;
        // A ratio below the layout's means the video is relatively wider, so height is pinned and
        // width overflows; the (int) casts truncate, so sizes can be a pixel short.
        if (videoDisplayAspect < videoAspect) {
            videoDisplayHeight = layoutMinHeight;
            videoDisplayWidth = (int) (videoDisplayHeight / videoDisplayAspect);
        } else {
            videoDisplayWidth = layoutMaxWidth;
            videoDisplayHeight = (int) (videoDisplayWidth * videoDisplayAspect);
        }
        //创建输出参数
        return createOutputParameter(videoDisplayWidth, videoDisplayHeight, layoutMaxWidth, layoutMinHeight);
    }

    /**
     * Fits the whole video inside the given layout, pinning the side that would overflow and
     * leaving bars on the other. A 1920x1080 video (ratio 0.5625) in 1080x1920 is below 1.778, so
     * width 1080 and height (int) 607.5 = 607.
     */
    public static VideoDisplayOutputParameter fitOutside(VideoDisplayInputParameter adapter, int layoutMaxWidth, int layoutMinHeight) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[756] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{adapter, layoutMaxWidth, layoutMinHeight}, null, 6051);
            if (proxyResult.isSupported) {
                return (VideoDisplayOutputParameter) proxyResult.result;
            }
        }
        float videoDisplayAspect = adapter.videoAspectRatio;
        float videoAspect = 1.0f * layoutMinHeight / layoutMaxWidth;
        int videoDisplayWidth;
        int videoDisplayHeight;
        if (videoDisplayAspect < videoAspect) {
            videoDisplayWidth = layoutMaxWidth;
            videoDisplayHeight = (int) (videoDisplayWidth * videoDisplayAspect);
        } else {
            videoDisplayHeight = layoutMinHeight;
            videoDisplayWidth = (int) (videoDisplayHeight / videoDisplayAspect);

        }
        //创建输出参数
        return createOutputParameter(videoDisplayWidth, videoDisplayHeight, layoutMaxWidth, layoutMinHeight);
    }

    /**
     * layoutDirection 1 forces fitInside (fill and crop), 2 forces fitOutside (whole video), any
     * other value lets the ratio rule choose; these modes apply only when the video ratio lies
     * outside the layout's range.
     */
    public static VideoDisplayOutputParameter computeOutputParameter(VideoDisplayInputParameter adapter, int layoutDirection) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[753] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{adapter, layoutDirection}, null, 6028);
            if (proxyResult.isSupported) {
                return (VideoDisplayOutputParameter) proxyResult.result;
            }
        }
        //比例不在限制范围内限制最小或最大宽高比
        if (adapter.videoAspectRatio < adapter.layoutMinAspectRatio || adapter.videoAspectRatio > adapter.layoutMaxAspectRatio) {
            int layoutWidth, layoutHeight;
            // Too flat a video takes the widest, shortest layout; too tall a video takes the
            // narrowest, tallest one.
            if (adapter.videoAspectRatio < adapter.layoutMinAspectRatio) {
                layoutWidth = adapter.layoutMaxWidth;
                layoutHeight = adapter.layoutMinHeight;
            } else {
                layoutWidth = adapter.layoutMinWidth;
                layoutHeight = adapter.layoutMaxHeight;
            }
            if (layoutDirection == 1) {
                return VideoDisplayInputParameter.fitInside(adapter, layoutWidth, layoutHeight);
            } else if (layoutDirection == 2) {
                return VideoDisplayInputParameter.fitOutside(adapter, layoutWidth, layoutHeight);
            } else {
                //布局足够竖长且与视频宽高比接近时裁剪铺满，否则完整显示
                float layoutAspect = 1.0f * layoutHeight / layoutWidth;
                // With layout 1080x1920 (1.778), a 2.0 video differs by 0.222 and is cropped to
                // fill, while a 0.5625 video differs by 1.215 and is shown whole.
                if (layoutAspect > 1.5f && Math.abs(layoutAspect - adapter.videoAspectRatio) <= 0.23f) {
                    return VideoDisplayInputParameter.fitInside(adapter, layoutWidth, layoutHeight);
                } else {
                    return VideoDisplayInputParameter.fitOutside(adapter, layoutWidth, layoutHeight);
                }
            }
        } else {
            // In range, the video keeps its own size except on one clamped axis, and the layout is
            // set equal to the display, so buildMatrix returns the identity.
            int videoDisplayWidth = adapter.videoWidth;
            int videoDisplayHeight = adapter.videoHeight;
            // A ratio above 1 (taller than wide) clamps width, 1 or below clamps height: 720x1280
            // with widths 800..1080 becomes 800 wide and (int)(800*1.7778) = 1422 high.
            if (adapter.videoAspectRatio > 1) {
                //竖向视频
                videoDisplayWidth = Math.min(adapter.layoutMaxWidth, Math.max(adapter.layoutMinWidth, videoDisplayWidth));
                if (videoDisplayWidth != adapter.videoWidth) {
                    //宽度被限制在布局范围内时，按比例调整高度
                    videoDisplayHeight = (int) (videoDisplayWidth * adapter.videoAspectRatio);
                }
            } else {
                //横向视频
                videoDisplayHeight = Math.min(adapter.layoutMaxHeight, Math.max(adapter.layoutMinHeight, videoDisplayHeight));
                if (videoDisplayHeight != adapter.videoHeight) {
                    //高度被限制在布局范围内时，按比例调整宽度
                    videoDisplayWidth = (int) (videoDisplayHeight / adapter.videoAspectRatio);
                }
            }
            //创建输出参数
            return createOutputParameter(videoDisplayWidth, videoDisplayHeight, videoDisplayWidth, videoDisplayHeight);
        }
    }

    /**
     * Every output built by the static methods here passes through this factory and its proxy
     * check.
     */
    public static VideoDisplayOutputParameter createOutputParameter(int videoDisplayWidth, int videoDisplayHeight, int layoutWidth, int layoutHeight) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[755] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{videoDisplayWidth, videoDisplayHeight, layoutWidth, layoutHeight}, null, 6044);
            if (proxyResult.isSupported) {
                return (VideoDisplayOutputParameter) proxyResult.result;
            }
        }
        return new VideoDisplayOutputParameter(videoDisplayWidth, videoDisplayHeight, layoutWidth, layoutHeight);
    }

    @NonNull
    public VideoDisplayOutputParameter computeOutput() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[752] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6023);
            if (proxyResult.isSupported) {
                return (VideoDisplayOutputParameter) proxyResult.result;
            }
        }
        // Always passes mode 0, so only the automatic ratio rule applies here.
        return VideoDisplayInputParameter.computeOutputParameter(this, 0);
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[751] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6015);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "VideoDisplayInputParameter{" +
                "VideoWidth=" + videoWidth +
                ", VideoHeight=" + videoHeight +
                ", LayoutMinWidth=" + layoutMinWidth +
                ", LayoutMaxWidth=" + layoutMaxWidth +
                ", LayoutMinHeight=" + layoutMinHeight +
                ", LayoutMaxHeight=" + layoutMaxHeight +
                ", VideoAspectRatio=" + videoAspectRatio +
                ", LayoutMinAspectRatio=" + layoutMinAspectRatio +
                ", LayoutMaxAspectRatio=" + layoutMaxAspectRatio +
                '}';
    }
}
