/*
 * Reports a cancel to the callback on the main thread, then clears the task's stored call.
 */
package de.almelor.project.android.network.tape;

class NotifyCancelledAndReleaseRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyCancelledAndReleaseRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onCancel(this.parent.task.object);
		this.parent.task.call = null;
	}

}
