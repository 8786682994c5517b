/*
 * Puts the value between prefix and suffix with US digit grouping, so 1234.5f gives 1,234.5.
 */
package com.sd.clip.view;

import com.sd.clip.view.textcount.Formatter;

import java.text.NumberFormat;
import java.util.Locale;

public class IntegerFormatter implements Formatter {
	@Override
	public String format(String prefix, String suffix, float value) {
		return prefix + NumberFormat.getNumberInstance(Locale.US).format(value)
				+ suffix;
	}
}
