package com.norratra.ad.protolite;

import com.google.protobuf.Internal;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A repeated field of the SDK's messages: a list that a built message freezes (isMutable false);
 * a frozen list refuses changes, and a builder swaps it for a mutable copy before adding to it.
 */
public abstract class AbstractProtoList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
    private boolean mutable = true;

    public boolean isMutable() {
        return mutable;
    }

    @Override
    public boolean isModifiable() {
        return mutable;
    }

    @Override
    public void makeImmutable() {
        mutable = false;
    }

    protected void ensureIsMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** The list's elements in a new list of this kind, mutable. */
    public static <E> AbstractProtoList<E> copyOf(Collection<E> elements) {
        return new ArrayProtoList<>(new ArrayList<>(elements));
    }

    @Override
    public Internal.ProtobufList<E> mutableCopyWithCapacity(int capacity) {
        ArrayList<E> copy = new ArrayList<>(Math.max(capacity, size()));
        copy.addAll(this);
        return new ArrayProtoList<>(copy);
    }

    static final class ArrayProtoList<E> extends AbstractProtoList<E> {
        private final List<E> items;

        ArrayProtoList(List<E> items) {
            this.items = items;
        }

        @Override
        public E get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public E set(int index, E element) {
            ensureIsMutable();
            return items.set(index, element);
        }

        @Override
        public void add(int index, E element) {
            ensureIsMutable();
            items.add(index, element);
            modCount++;
        }

        @Override
        public E remove(int index) {
            ensureIsMutable();
            modCount++;
            return items.remove(index);
        }
    }
}
