/*
 * Three constants that carry no fields or behavior of their own.
 */
package com.sd.clip.view.textcount;

public enum CounterType {
    NUMBER, DECIMAL, BOTH
}
