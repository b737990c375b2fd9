/*
 * Three lock states, each paired with an int code of -1, 0 or 1.
 */
package com.jalrolix.cs.common;

public enum LockState {
    LOCK_ERROR(-1),
    LOCK_OFF(0),
    LOCK_ON(1);

    private final int value;

    LockState(int value) {
        this.value = value;
    }

}
