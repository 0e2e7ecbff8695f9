/*
 * Lists the three kinds of local change, each printing as a lowercase label such as "update".
 */
package com.zenvilio.core.sync;

public enum EntityChangeType {
    INSERT("insert"), UPDATE("update"), DELETE("delete");

    private final String name;

    EntityChangeType(String name) {

        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
