package com.sd.clip.files;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Reads and taps the rows of the file lists. */
class Rows {

	/** The file names that the list's adapter holds, in order. */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			out.add(o instanceof PhotoInfo ? ((PhotoInfo) o).getFullName() : ((FileInfoNew) o).getFullName());
		}
		return out;
	}

	/** Taps the view with that id inside row pos. */
	static void tapIn(ListView list, int pos, String idName) {
		row(list, pos).findViewById(id(idName)).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static View row(ListView list, int pos) {
		shadowOf(list).populateItems();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static String text(View parent, String idName) {
		return ((TextView) parent.findViewById(id(idName))).getText().toString();
	}

	static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				"com.velneria.sdclip");
	}
}
