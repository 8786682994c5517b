package com.sd.clip;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MyApplication comes up on the phone that Phone sets up, the launcher activity opens,
 * then the steps of -Dsteps run (separated by ';'): tap:ID, item:ID:POS, text:ID=VALUE, back,
 * wait:SECONDS, shot:NAME, launch (a later start: the launcher activity opens again, settings
 * kept). Each shot and the end write target/NAME.png and print the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Phone p = new Phone();
		p.launch();
		p.waitFor(1);
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			String[] a = step.split(":", 3);
			switch (a[0]) {
			case "tap": p.tap(a[1]); break;
			case "item": p.tapItem(a[1], Integer.parseInt(a[2])); break;
			case "text":
				String[] kv = a[1].split("=", 2);
				((TextView) p.view(kv[0])).setText(kv[1]);
				break;
			case "back": p.back(); break;
			case "launch": p.launch(); break;
			case "wait": p.waitFor(Double.parseDouble(a[1])); break;
			case "shot": show(p, a[1]); break;
			case "": break;
			default: throw new IllegalArgumentException("unknown step " + step);
			}
		}
		show(p, "screen");
	}

	static void show(Phone p, String name) throws Exception {
		File png = p.shot(new File("target/" + name + ".png"));
		System.out.println("== " + p.top().getClass().getSimpleName() + " (" + png + ")");
		for (String t : p.texts())
			System.out.println("  " + t);
	}
}
