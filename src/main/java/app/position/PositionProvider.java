package app.position;

// 提供一个当前位置的的接口 , item index 用户获取position
public interface PositionProvider {
    /**
     * Nothing here bounds the value; callers must check it against their data size.
     */
    int getPosition();
}
