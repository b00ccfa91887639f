package framework.base.mvp;

/** An MVP view that is a page (fragment). */
public interface MvpFragmentView<P> extends MvpView<P> {
}
