/*
 * Reports a response outside 200–299 on the main thread, then clears the task's stored call.
 */
package de.almelor.project.android.network.tape;

class NotifyFailureRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyFailureRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onFailure(this.parent.task.object);
		this.parent.task.call = null;
	}

}
