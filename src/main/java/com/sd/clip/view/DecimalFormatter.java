package com.sd.clip.view;

import com.sd.clip.view.textcount.Formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormatter implements Formatter {
	@Override
	public String format(String prefix, String suffix, float value) {
		// Two decimals with a point whatever the device locale, e.g. 12.345 gives "12.35".
		return prefix + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
				.format(value) + suffix;
	}
}
