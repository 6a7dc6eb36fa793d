/*
 * Reports a 2xx response on the main thread through onSuccess, then clears the task's stored call.
 */
package de.almelor.project.android.network.tape;

class NotifySuccessRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifySuccessRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onSuccess(this.parent.task.object);
		this.parent.task.call = null;
	}

}
