/*
 * Base for events whose identity is their concrete class plus their argument, so equal events
 * match as keys in sets and maps.
 */
package com.zenvilio.events;

import com.google.common.base.Objects;

import java.io.Serializable;

/**
 * Events of the same class with equal arguments are equal.
 */
public abstract class BroadcastEventBase<T extends Serializable> implements BroadcastEvent<T> {
    private final T arg;

    protected BroadcastEventBase(T arg) {
        this.arg = arg;
    }

    @Override
    public T getArg() {
        return arg;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass() rather than using instanceof keeps two subclasses with the same
        // argument unequal; Objects.equal allows a null argument.
        return o != null && o.getClass() == getClass() && Objects.equal(arg, ((BroadcastEventBase<?>) o).arg);
    }

    @Override
    public int hashCode() {
        // Hashes the class as well, to stay consistent with equals.
        return Objects.hashCode(getClass(), arg);
    }
}
