/*
 * Joins prefix, Java's plain float text and suffix, so 3f gives 3.0.
 */
package com.sd.clip.view;

import com.sd.clip.view.textcount.Formatter;

public class NoFormatter implements Formatter {
	@Override
	public String format(String prefix, String suffix, float value) {
		return prefix + value + suffix;
	}
}
