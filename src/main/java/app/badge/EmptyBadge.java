/*
 * A Badge that ignores any number set on it and always reports 0.
 */
package app.badge;

import kk.design.badge.Badge;

/**
 * 不执行任何操作的Badge实现.
 */
public class EmptyBadge implements Badge {
    @Override
    public void setNumber(int number) {
        //do nothing.
    }

    @Override
    public int getNumber() {
        return 0;
    }
}
