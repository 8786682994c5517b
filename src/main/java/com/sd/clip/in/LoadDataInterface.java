package com.sd.clip.in;

/**
 * Told when a background load has finished.
 */
public interface LoadDataInterface {
	void finishLoad();
}
