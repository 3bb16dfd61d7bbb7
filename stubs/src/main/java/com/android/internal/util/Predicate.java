package com.android.internal.util;

/**
 * Stand-in for a hidden platform interface of old Android versions that the SDK 35 platform no
 * longer has. Fresco 0.8.1's image pipeline (its memory caches) is written against it, so
 * Fresco.initialize fails without it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
