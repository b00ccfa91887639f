package com.norratra.ad.protolite;

import java.util.Collection;

/** Helpers of the SDK's message builders. */
public final class ProtoUtils {
    private ProtoUtils() {
    }

    /**
     * Adds the values to a repeated field. A null value is refused (NullPointerException), as a
     * repeated field holds no nulls; values added before it stay.
     */
    public static <T> void addAll(Iterable<T> values, Collection<? super T> list) {
        if (values == null) {
            throw new NullPointerException();
        }
        for (T value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            list.add(value);
        }
    }
}
