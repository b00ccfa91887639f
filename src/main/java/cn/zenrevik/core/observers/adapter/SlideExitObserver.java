package cn.zenrevik.core.observers.adapter;

/** Told to end a web page's slide-to-exit: whether the slide was a valid one. */
public interface SlideExitObserver {
    void onSlideExit(boolean isValid);
}
