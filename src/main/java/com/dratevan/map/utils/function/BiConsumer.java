/*
 * Two-argument callback taking an A and a B and returning nothing.
 */
package com.dratevan.map.utils.function;

public interface BiConsumer<A, B> {
    void accept(A a, B b);
}
