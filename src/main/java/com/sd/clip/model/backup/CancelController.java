/*
 * Holds a one-way cancel flag that is read and set under the object's lock.
 */
package com.sd.clip.model.backup;

public class CancelController {
	
	private boolean isCanceled;
	
	public CancelController(){
		isCanceled = false;
	}

	public synchronized boolean isCanceled() {
		return isCanceled;
	}

	public synchronized void cancel() {
		isCanceled = true;
	}
	
}
