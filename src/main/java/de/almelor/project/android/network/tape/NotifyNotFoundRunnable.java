/*
 * Reports the null-response case on the main thread through onSuccess, then clears the stored
 * call.
 */
package de.almelor.project.android.network.tape;

class NotifyNotFoundRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyNotFoundRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onSuccess(this.parent.task.object);
		this.parent.task.call = null;
	}

}
