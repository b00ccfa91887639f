package detector;

/** A flip-card degree detector: started, stopped and destroyed by its card. */
public interface AppRuntime {
    void start();

    void stop();

    void destroy();
}
