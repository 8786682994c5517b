package com.sd.clip.view.textcount;

public interface Formatter {

    /**
     * Builds display text from the prefix, suffix and float value.
     */
    String format(String prefix, String suffix, float value);
}
