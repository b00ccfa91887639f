package framework.base.mvp;

/**
 * An MVP view that is a page (fragment) inside another page's MVP: it is handed its own
 * presenter beside the one of the page it extends.
 */
public interface MvpFragmentView<P> {
    void setSonPresenter(P presenter);
}
