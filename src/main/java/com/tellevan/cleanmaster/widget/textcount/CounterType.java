/*
 * Declares three constants, NUMBER, DECIMAL and BOTH, with no fields or methods.
 */
package com.tellevan.cleanmaster.widget.textcount;

public enum CounterType{
    NUMBER,
    DECIMAL,
    BOTH,
}
