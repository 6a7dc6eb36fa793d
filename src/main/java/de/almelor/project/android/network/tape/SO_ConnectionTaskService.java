/*
 * Runs connection tasks one at a time inside an Android Service. processNextTask picks a task and
 * starts it. Each completion callback calls it again, except onFailure when shouldExecuteNext is
 * false, so the chain goes on until no task is left or the network is down, and then the service
 * stops. Tasks come first from the in-memory pendingTasks list, then from the head of taskQueue.
 * All state is static and set through static setters; taskQueue must be set before the service
 * starts, because processNextTask reads it without a null check when pendingTasks is empty.
 */
package de.almelor.project.android.network.tape;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import de.almelor.project.android.helper.NetworkUtils;

import app.model.ModelEmpty;
import app.model.ModelMarker;
import app.model.ModelNone;
import app.model.ModelStub;
import app.model.Progress;

import app.net.okhttp.HttpResponseHandler;
import net.jalvovia.response.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SO_ConnectionTaskService extends Service implements SO_ConnectionTask.TaskCallback {

	private static ConnectionTaskQueue taskQueue;
	private static EventBus eventBus;
	private static List<SO_ConnectionTask> pendingTasks;
	/**
	 * Honored only when the next task would be chosen, so a running task finishes first.
	 */
	private static boolean stopRequested = false;
	private static SO_ConnectionTask currentTask;
	/**
	 * True from the moment a task is started until one of its completion callbacks;
	 * setStopRequested also reads it.
	 */
	private static boolean busy;
	private static boolean notifyOnStop;

	public SO_ConnectionTaskService(){
	}

	/**
	 * Acts on the last task chosen, which stays set after that task finishes.
	 */
	public static void cancelCurrentTask(){
		if(currentTask != null)
			currentTask.cancelTask();
	}

	/**
	 * Pending tasks live only in this list and are picked ahead of any task in taskQueue. Adding
	 * one does not start the service.
	 */
	public static void enqueueTask(SO_ConnectionTask task){
		if(pendingTasks == null)
			pendingTasks = new ArrayList<>();
		pendingTasks.add(task);
	}

	private void processNextTask() {
		// A stop request empties the whole queue, posts ModelMarker and stops the service instead
		// of starting another task.
		if(stopRequested){
			stopRequested = false;
			taskQueue.removeAll();
			eventBus.post(new ModelMarker());
			stopSelf();
			return;
		}

		// A call made while a task runs, such as a second onStartCommand, does nothing; the
		// running task's callback starts the next one.
		if(busy == true) {
			return;
		}

		// A pending task leaves its list once it is about to run. A queue task is only peeked and is
		// removed later in a callback.
		if(pendingTasks != null && pendingTasks.size() > 0 && pendingTasks.get(0) != null){
			currentTask = pendingTasks.get(0);
		}else
			currentTask = (SO_ConnectionTask)taskQueue.peek();

		// With no task or no network the service stops. A pending task is dropped only if
		// removeWhenOffline; otherwise it stays at the head for a later start.
		if(currentTask == null || !NetworkUtils.isNetworkAvailable(SO_ConnectionTaskService.this) ) {
			if(currentTask != null){
				if(currentTask.removeWhenOffline && pendingTasks != null && pendingTasks.size() > 0 && pendingTasks.get(0) == currentTask)
					pendingTasks.remove(0);
				currentTask = null;
			}

			// The queue is rebuilt without the removeWhenOffline tasks. For example, head to tail
			// A(true), B(false), C(true) leaves only B.
			if(taskQueue != null && taskQueue.size() > 0){
				List<SO_ConnectionTask> dummy = new ArrayList<SO_ConnectionTask>();
				// Draining takes the tasks from head to tail, and they are re-added in that order.
				for(int i = taskQueue.size() - 1; i >= 0; i--){
					dummy.add((SO_ConnectionTask)taskQueue.peek());
					taskQueue.remove();
				}

				if(dummy.size() > 0){
					for(int i = 0; i < dummy.size(); i++){
						if(dummy.get(i) != null && !dummy.get(i).removeWhenOffline)
							taskQueue.addWithoutStarting(dummy.get(i));
					}
				}
			}

			Log.i("ConnectionTaskService", "Service stopping!");
			if(notifyOnStop && eventBus != null)
				eventBus.postSticky(new ModelNone());
			stopSelf();
			return;
		}

		if(pendingTasks != null && pendingTasks.size() > 0 && pendingTasks.get(0) == currentTask)
			pendingTasks.remove(0);

		// busy is set before execute so that no second task can begin until a callback clears it.
		busy = true;
		currentTask.prepareBeforeExecute();
		currentTask.execute(this);
	}

	public static void setEventBus(EventBus eB) {
		eventBus = eB;
	}

	/**
	 * When idle, the request is answered at once with ModelMarker and dropped without emptying the
	 * queue. When busy, it stays set for processNextTask.
	 */
	public static void setStopRequested(boolean sR){
		stopRequested = sR;
		if(busy == false){
			stopRequested = false;
			eventBus.post(new ModelMarker());
		}
	}

	public static void setTaskQueue(ConnectionTaskQueue tQ) {
		taskQueue = tQ;
	}

	/**
	 * Controls whether a sticky ModelNone is posted when the service stops for lack of work or
	 * network.
	 */
	public static void setStopWhenIdle(boolean sWI){
		notifyOnStop = sWI;
	}


	@Override
	public void onSuccess(HttpResponseHandler object) {
		busy = false;
		// Unless the handler reports isPrio, the finished task is removed from the queue head,
		// where processNextTask only peeked it.
		if(object.isPrio() != true)
			taskQueue.remove();
		ResponseHandler.handleResponse(object, eventBus, this.getApplicationContext());
		processNextTask();
	}

	@Override 
	public void onCancel(HttpResponseHandler object){
		busy = false;
		// object is null-checked here before isPrio, and ModelStub tells subscribers about the
		// cancel.
		if(object != null && object.isPrio() != true)
			taskQueue.remove();
		if(eventBus != null)
			eventBus.post(new ModelStub());
		processNextTask();
	}

	@Override
	public void onException(HttpResponseHandler object){
		busy = false;
		if(object != null && object.isPrio() != true)
			taskQueue.remove();
		// Subscribers get ModelEmpty for an exception before the next task is tried.
		eventBus.post(new ModelEmpty());
		processNextTask();
	}

    @Override
    public void onProgress(long actual_size, long max_size) {
        // Runs on the worker thread, so Progress events are posted from there; busy and the queue
        // are left alone.
        if(eventBus != null)
            eventBus.post(new Progress(actual_size, max_size));
    }

    @Override
    public void onFailure(HttpResponseHandler object) {
        busy = false;
        if(object.isPrio() != true)
            taskQueue.remove();
        ResponseHandler.handleResponse(object, eventBus, this.getApplicationContext());
        // When shouldExecuteNext is false the chain stops here with busy already false, and the
        // next onStartCommand resumes it.
        if (object.shouldExecuteNext())
            processNextTask();
    }

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("ConnectionTaskService", "Service starting!");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command tries to run the next task. START_NOT_STICKY means the system does
		// not recreate the service after killing it.
		processNextTask();
		return START_NOT_STICKY;
	}
}
