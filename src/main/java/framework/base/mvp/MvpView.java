package framework.base.mvp;

/** A view of the MVP pages: it is handed its presenter. */
public interface MvpView<P> {
    void setPresenter(P presenter);
}
