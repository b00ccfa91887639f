package cn.zenrevik.tingshu.ui.widget.taskfloat;

/** The gold task's float: counts while the user listens (start/stop), shown or hidden by the pages. */
public interface TaskFloatView {
    void start();

    void stop();

    void hideFlow();

    void showFlow();
}
