/*
 * Reports an exception on the main thread; the poster clears the task's call after posting this.
 */
package de.almelor.project.android.network.tape;

class NotifyExceptionRunnable implements Runnable{

	private final ConnectionRunnable parent;

	NotifyExceptionRunnable(final ConnectionRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.callback.onException(this.parent.task.object);
	}

}
