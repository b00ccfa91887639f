package kk.design.badge;

import app.badge.EmptyBadge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Badge {

    Badge EMPTY = new EmptyBadge();

    /**
     * Set this number to be displayed in the badge.
     */
    void setNumber(int number);

    /**
     * Return the number displayed on badge.
     */
    int getNumber();

    /**
     * Source-only marker that declares no allowed values, so it checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Theme {
    }
}
