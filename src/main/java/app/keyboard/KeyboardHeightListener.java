package app.keyboard;

/**
 * 监听键盘高度变化的接口
 */
public interface KeyboardHeightListener {
    /**
     * 键盘高度发生变化时回调
     * @param height 键盘显示时高度为键盘遮挡的高度，隐藏时为0
     */
    void onKeyboardHeightChanged(int height);
}
