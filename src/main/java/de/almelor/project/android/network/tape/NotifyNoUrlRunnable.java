/*
 * Reports the missing-URL case on the main thread through onSuccess with the task's handler.
 */
package de.almelor.project.android.network.tape;

class NotifyNoUrlRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyNoUrlRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onSuccess(this.parent.task.object);
	}

}
