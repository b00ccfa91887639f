package cn.zenrevik.mod.startheme.base;

/** The base of a presenter that is attached to its view while the page lives. */
public class MvpPresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
