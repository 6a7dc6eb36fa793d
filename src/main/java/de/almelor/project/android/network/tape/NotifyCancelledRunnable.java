/*
 * Reports a cancel on the main thread; ConnectionRunnable clears the task's call itself right
 * after posting this.
 */
package de.almelor.project.android.network.tape;

class NotifyCancelledRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyCancelledRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onCancel(this.parent.task.object);
	}

}
