/*
 * Keeps connection tasks in a tape queue file under the app's files directory and makes sure a
 * background service is started to work through them. The factory methods build a Gson that tags
 * HttpResponseHandler values with their class name. The constructor starts the service at once if
 * stored tasks remain. Each start first installs the security provider on older Android versions.
 * It then hands the event bus, this queue and the stop-when-idle flag to the service's static
 * setters before calling startService.
 */
package de.almelor.project.android.network.tape;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

import app.net.okhttp.HttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;

public class ConnectionTaskQueue extends TaskQueue<SO_ConnectionTask> {

    private final Context context;
    private final EventBus eventBus;
    /**
     * Passed to the service as its stop-when-idle setting on every start; createDefault always
     * passes false.
     */
    private boolean serviceFlag;

    private ConnectionTaskQueue(ObjectQueue<SO_ConnectionTask> taskQueueBackingFile, Context appContext, EventBus eventBus, boolean serviceFlag) {
        super(taskQueueBackingFile);
        context = appContext;
        this.eventBus = eventBus;
        this.serviceFlag = serviceFlag;

        // Tasks left in the backing file from an earlier run are picked up at once instead of
        // waiting for the next add.
        if (size() > 0)
            startTaskService();
    }

    /**
     * An IOException while opening the file becomes a RuntimeException, so callers need no checked
     * handling; deleteStoredQueue uses the same file name.
     */
    public static ConnectionTaskQueue create(Gson gson, Context context, EventBus eventBus, boolean serviceFlag) {
        GsonFileConverter<SO_ConnectionTask> converter = new GsonFileConverter<SO_ConnectionTask>(gson, SO_ConnectionTask.class);
        File directory = new File(context.getFilesDir(), "connection_task_queue");

        FileObjectQueue<SO_ConnectionTask> fileQueue;
        try {
            fileQueue = new FileObjectQueue<SO_ConnectionTask>(directory, converter);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create file queue.", e);
        }

        return new ConnectionTaskQueue(fileQueue, context, eventBus, serviceFlag);
    }

    /**
     * Returns false when nothing is stored or the delete fails.
     */
    public static boolean deleteStoredQueue(Context context)
    {
        File directory = new File(context.getFilesDir(), "connection_task_queue");
        return directory.exists() && directory.delete();
    }

    public static <T extends HttpResponseHandler> ConnectionTaskQueue createDefault(Context context, EventBus eventBus) {
        return createWithOptions(context, eventBus, false);
    }

    /**
     * The adapter is registered for exactly HttpResponseHandler, so values of that declared type
     * are written with their runtime class name and can be rebuilt from the file.
     */
    private static <T extends HttpResponseHandler> ConnectionTaskQueue createWithOptions(Context context, EventBus eventBus, boolean serviceFlag)
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(HttpResponseHandler.class, new TypeWrapperAdapter<T>());
        return create(gsonBuilder.create(), context, eventBus, serviceFlag);
    }

    /**
     * The setters run before startService so the service finds the bus, this queue and the flag
     * when the start request reaches it.
     */
    private void startTaskService() {
        installSecurityProvider();

        Intent service = new Intent(context, SO_ConnectionTaskService.class);
        SO_ConnectionTaskService.setEventBus(eventBus);
        SO_ConnectionTaskService.setTaskQueue(this);
        SO_ConnectionTaskService.setStopWhenIdle(serviceFlag);
        context.startService(service);
    }

    private void installSecurityProvider() {

        // Only API levels 16 to 21 call ProviderInstaller; every failure is shown or logged and
        // never stops the service start.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            try
            {
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException e)
            {
                GoogleApiAvailability.getInstance().showErrorNotification(context, e.getConnectionStatusCode());
            } catch (GooglePlayServicesNotAvailableException e)
            {
                Log.e("SecurityException", "Google Play Services not available.");
            } catch (Exception e)
            {
                Log.e("SecurityException", e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void add(SO_ConnectionTask entry) {
        // The task is written to the file before the service is started, so it is already queued
        // when the service runs.
        super.add(entry);

        startTaskService();
    }

    public void executeDirectly(SO_ConnectionTask task)
    {
        // The task goes straight to the service and is not written to the backing file here.
        SO_ConnectionTaskService.enqueueTask(task);

        startTaskService();
    }

    /**
     * The task waits until a later add, executeDirectly or a new queue on the same file starts the
     * service.
     */
    public void addWithoutStarting(SO_ConnectionTask entry) {
        super.add(entry);
    }

    public void removeAll()
    {
        while(size() > 0) super.remove();
    }

    @Override
    public void remove()
    {
        try
        {
            super.remove();
        }
        catch(NoSuchElementException ex)
        {
            // An empty queue is logged as a should-never-happen error instead of throwing to the
            // caller.
            Log.wtf(ConnectionTaskQueue.class.getSimpleName(), ex.getMessage());
        }
    }

    // Stores objects as {"type": class name, "data": object} so interface-typed members can be restored.
    private static class TypeWrapperAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T>
    {
        private JsonElement getMember(JsonObject json, String name) {
            JsonElement element = json.get(name);

            if (element == null) {
                throw new JsonParseException("no '" + name +
                        "' member found in what was expected to be an interface wrapper");
            }
            return element;
        }

        private Type loadClass(JsonElement classElement) {
            try
            {
                return Class.forName(classElement.getAsString());
            } catch (ClassNotFoundException e)
            {
                throw new JsonParseException(e);
            }
        }

        @Override
        public T deserialize(JsonElement json, Type interfaceType, JsonDeserializationContext ctx) {

            JsonObject wrapper = (JsonObject) json;

            JsonElement typeName = getMember(wrapper, "type");
            JsonElement data = getMember(wrapper, "data");

            // An unknown class name turns into a JsonParseException; a non-object element already
            // fails the cast above.
            Type actualType = loadClass(typeName);
            return ctx.deserialize(data, actualType);
        }

        @Override
        public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext ctx) {
            @SuppressWarnings("unchecked")
            Class<T> objectClass = (Class<T>) src.getClass();

            JsonObject wrapper = new JsonObject();
            // Example: an instance of com.example.Handler becomes
            // {"type":"com.example.Handler","data":{its fields}}.
            wrapper.addProperty("type", objectClass.getName());
            // The context serializes by the runtime class, so for a subclass Gson writes the
            // fields with its default handling.
            wrapper.add("data", ctx.serialize(src));
            return wrapper;
        }
    }
}
