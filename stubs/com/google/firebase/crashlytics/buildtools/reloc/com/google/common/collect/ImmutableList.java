// Stand-in for Guava's ImmutableList as relocated inside Firebase Crashlytics' build tools
// (com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect): a list that cannot change.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public final class ImmutableList<E> extends AbstractList<E> {

    private final List<E> items;

    private ImmutableList(List<E> items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> ImmutableList<E> of(E... elements) {
        return new ImmutableList<>(Arrays.asList(elements.clone()));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
