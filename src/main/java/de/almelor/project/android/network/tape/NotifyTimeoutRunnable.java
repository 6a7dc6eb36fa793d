/*
 * Reports a timeout on the main thread through onSuccess; the handler already holds the timeout
 * status.
 */
package de.almelor.project.android.network.tape;

class NotifyTimeoutRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyTimeoutRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onSuccess(this.parent.task.object);
	}

}
