package com.sd.clip.view.textcount;

public interface Formatter {

    /**
     * Builds display text from the prefix, suffix and float start value.
     */
    String format(String prefix, String suffix, float start);
}
