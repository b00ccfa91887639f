package cn.zenrevik.base.fragment;

/** How {@link FragmentNavigator#showFragment(androidx.fragment.app.Fragment, FragmentOptions)} opens a page. */
public final class FragmentOptions {
    /** When set, the page is opened over the current one without hiding it. */
    final boolean keepBelowVisible;

    private FragmentOptions(boolean keepBelowVisible) {
        this.keepBelowVisible = keepBelowVisible;
    }

    public static final class FragmentOptionsBuilder {
        private boolean flag;

        public FragmentOptionsBuilder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public FragmentOptions build() {
            return new FragmentOptions(flag);
        }
    }
}
