/*
 * Implements the textcount Formatter by placing the prefix and suffix around the value rounded to
 * two decimals.
 */
package com.sd.clip.view;

import com.sd.clip.view.textcount.Formatter;

import java.text.DecimalFormat;

public class DecimalFormatter implements Formatter {
	@Override
	public String format(String prefix, String suffix, float value) {
		// Two decimals, e.g. 12.345 gives "12.35".
		return prefix + new DecimalFormat("0.00").format(value) + suffix;
	}
}
