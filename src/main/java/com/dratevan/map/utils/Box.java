package com.dratevan.map.utils;

/**
 * Holds one value that may be null, so nullable results can travel through Rx chains.
 */
public final class Box<T> {
    private final T mValue;

    private Box(T value) {
        mValue = value;
    }

    /**
     * Null is a valid value; get() then returns null.
     */
    public static <T> Box<T> create(T value) {
        return new Box<>(value);
    }

    public T get() {
        return mValue;
    }
}
