/*
 * Holds the per-surface draw settings: the canvas size is fixed at construction, and only the
 * antialias flag can change later.
 */
package com.norratra.ad.dynamic.vl.widget.operator;

/**
 * The state a surface's operators draw with: antialiasing and the canvas size.
 */
public class DrawParams {
    /**
     * Volatile, so a change made on one thread is seen by a draw on another without locking.
     */
    private volatile boolean antialias;
    private final int canvasWidth;
    private final int canvasHeight;

    public DrawParams(boolean antialias, int canvasWidth, int canvasHeight) {
        this.antialias = antialias;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public boolean getAntialias() {
        return antialias;
    }

    public void setAntialias(boolean antialias) {
        this.antialias = antialias;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }
}
