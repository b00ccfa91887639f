/*
 * Builds and installs looping AnimationDrawable backgrounds on views. createLoadingDrawable makes
 * a text animation from the loading string with growing dots; setLoadingBackground loads a
 * drawable resource on a coroutine and applies it on the view's thread via post;
 * setAnimationBackground installs an existing drawable directly. Each install path first calls
 * clearBackground, which stops the old animation and detaches it. The apply and clear steps cast
 * the background to AnimationDrawable, so a view's background and any drawable passed in must be
 * an AnimationDrawable or be absent.
 */
package com.lordaren.modular.common.base.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.lordaren.modular.common.base.coroutine.KaraokeCoroutinesManager;

import core.AppContextHolder;
import core.StringRes;
import drawable.TextFrame;

import kotlin.Unit;

public class LoadingAnimationUtils {

    public static AnimationDrawable createLoadingDrawable(){
        String load = AppContextHolder.getApplicationContext().getString(StringRes.loading_text);
        AnimationDrawable drawable = new AnimationDrawable();
        // Nine frames at 100 ms each give a 900 ms loop: two frames each of zero, one, two and
        // three dots, then one blank frame; the trailing spaces keep every label the same length.
        TextFrame[] frames = new TextFrame[9];
        frames[0] = new TextFrame(AppContextHolder.getApplicationContext(),load + "   ",16);
        frames[1] = new TextFrame(AppContextHolder.getApplicationContext(),load + "   ",16);
        frames[2] = new TextFrame(AppContextHolder.getApplicationContext(),load + ".  ",16);
        frames[3] = new TextFrame(AppContextHolder.getApplicationContext(),load + ".  ",16);
        frames[4] = new TextFrame(AppContextHolder.getApplicationContext(),load + ".. ",16);
        frames[5] = new TextFrame(AppContextHolder.getApplicationContext(),load + ".. ",16);
        frames[6] = new TextFrame(AppContextHolder.getApplicationContext(),load + "...",16);
        frames[7] = new TextFrame(AppContextHolder.getApplicationContext(),load + "...",16);
        frames[8] = new TextFrame(AppContextHolder.getApplicationContext(),load + "   ",16);
        drawable.setOneShot(false);
        // A 5 dp top offset is passed to each frame's setBounds, and 16 is the text size given to
        // each frame.
        int paddingTop = DensityUtil.dpToPx(AppContextHolder.getApplication(),5.0F);
        for (TextFrame frame : frames) {
            frame.setBounds(0, paddingTop);
            // Opaque black text.
            frame.setTextColor(0xff000000);
            drawable.addFrame(frame, 100);
        }
        return drawable;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setLoadingBackground(final View view, int drawableId, final boolean oneShotAnim){
        if(view == null) {
            return;
        }
        // Stops the previous animation synchronously, before the asynchronous load begins.
        clearBackground(view);
        // show animation in async
        KaraokeCoroutinesManager.INSTANCE.launch( () -> {
            Drawable drawable;
            try {
                drawable = ContextCompat.getDrawable(AppContextHolder.getContext(), drawableId);
            } catch (OutOfMemoryError e) {
                // if OOM, do gc
                System.gc();
                System.gc();
                // One retry after garbage collection; a second OutOfMemoryError gives up.
                try {
                    drawable = ContextCompat.getDrawable(AppContextHolder.getContext(), drawableId);
                } catch (OutOfMemoryError e2) {
                    return null;
                }
            } catch (Throwable e) {
                // Any other failure, such as a missing resource, also gives up silently.
                return null;
            }
            final Drawable loadedDrawable = drawable;
            // View changes must happen on the UI thread, so the result is posted to the view.
            view.post(() -> {
                applyAnimationBackground(view,loadedDrawable,oneShotAnim);
            });
            return null;
        });
    }

    /**
     * Sets and starts the animation; oneShoteAnim true plays it once and stops on the last frame.
     */
    public static void applyAnimationBackground(View view, Drawable drawable, boolean oneShoteAnim){
        view.setBackground(drawable);
        if (view.getBackground() != null){
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.setOneShot(oneShoteAnim);
            animationDrawable.start();
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        // Always loops the animation.
        setLoadingBackground(view,resId,false);
    }

    public static void setAnimationBackground(View view,AnimationDrawable drawable){
        if(view == null) {
            return;
        }
        clearBackground(view);

        // Same retry after garbage collection as the resource path, but run synchronously on the
        // caller's thread.
        try{
            view.setBackgroundDrawable(drawable);
        }catch (OutOfMemoryError e) {
            // if OOM, do gc
            System.gc();
            System.gc();
            try{
                view.setBackgroundDrawable(drawable);
            }catch (OutOfMemoryError e2){
                return;
            }
        }

        // Starts only when setting succeeded, keeping the drawable's own one-shot setting.
        if (view.getBackground() != null){
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.start();
        }
    }

    public static void clearBackground(View view) {
        if(view == null) {
            return;
        }
        AnimationDrawable drawable = (AnimationDrawable)view.getBackground();
        if(drawable != null) {
            if(drawable.isRunning()) {
                drawable.stop();
            }
            // Detaching the callback stops the old drawable from invalidating this view after it
            // is removed.
            drawable.setCallback(null);
        }
        // Resource 0 removes the background.
        view.setBackgroundResource(0);
    }


}
