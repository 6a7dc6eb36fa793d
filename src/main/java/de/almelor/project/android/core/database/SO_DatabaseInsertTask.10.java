package de.almelor.project.android.core.database;

import android.content.Context;
import android.os.AsyncTask;
import java.lang.ref.WeakReference;

// Database insert task for a JSON response or an already parsed object,
// handled either as a list or as a single item (isSingle)
public class SO_DatabaseInsertTask extends AsyncTask<Void,Void,Object> {

    /**
     * The task holds the context only weakly, so a queued or running task never keeps an Activity
     * alive. Every constructor sets this reference, passing null when no context is given, so the
     * field itself is never null. Its get() can still return null, either by design or once the
     * context has been collected.
     */
    private WeakReference<Context> contextWeakReference;
    private String jsonResponse;
    private Object innerEvent;
    private Object object;

    /**
     * Every constructor sets this, but its meaning is not defined in this class.
     */
    private int insertTaskType;
    private Class aClass;
    /**
     * -1 means no context id. Only the idForContext constructors set another value.
     */
    private long idForContext;
    /**
     * -1 means no navigation item. The constructors that neither take nor set it (object with uuid
     * only, and the three innerEvent ones) leave it at the long default of 0, not -1.
     */
    private long navigationItemId;

    private String uuid;

    /**
     * When isAlreadyObject is true, the payload is the ready-made object. Otherwise it is
     * jsonResponse, which is to be turned into instances of aClass.
     */
    private boolean isSingle = false;
    private boolean isAlreadyObject = false;
    private String eventUrl;

    /**
     * Ready object treated as a single item, with no context, navigation item or event URL.
     * navigationItemId stays 0.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final String uuid) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = true;
        this.contextWeakReference = new WeakReference<>(null);
        this.uuid = uuid;
    }

    /**
     * Ready object treated as a list and tied to a navigation item.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final long navigationItemId, final String uuid) {
        this.isAlreadyObject = true;
        this.object = object;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = uuid;
    }

    /**
     * Ready object whose single or list handling the caller chooses. uuid is left null.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final long navigationItemId, final boolean isSingle) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = isSingle;
        this.uuid = null;
    }

    /**
     * Ready object tied to an event URL instead of a navigation item, so the navigation id is -1.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final String eventUrl, final String uuid) {
        this.isAlreadyObject = true;
        this.object = object;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = eventUrl;
        this.isSingle = false;
        this.uuid = uuid;
    }

    /**
     * Ready object as a single item together with innerEvent. This is the only object constructor
     * that keeps a context. navigationItemId stays 0.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final Object innerEvent, final Context context, final String uuid) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.innerEvent = innerEvent;
        this.isSingle = true;
        this.contextWeakReference = new WeakReference<>(context);
        this.uuid = uuid;
    }

    /**
     * Same as the previous constructor but without a uuid, which stays null.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final Object innerEvent, final Context context) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = true;
        this.innerEvent = innerEvent;
        this.contextWeakReference = new WeakReference<>(context);
        this.uuid = null;
    }

    /**
     * Single item with innerEvent but no context, so the weak reference resolves to null.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final Object innerEvent, final String uuid) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = true;
        this.innerEvent = innerEvent;
        this.contextWeakReference = new WeakReference<>(null);
        this.uuid = uuid;
    }

    /**
     * JSON list parsed into modelClass for a navigation item. jsonResponse, aClass and
     * insertTaskType are all set, while object and innerEvent stay null.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final long navigationItemId) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final long navigationItemId, final String uuid) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = uuid;
    }

    /**
     * JSON tied to a context id and a context. The caller decides whether it is a single item.
     * There is no navigation item, so the id is -1.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType, final boolean isSingle, final Context context){
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = isSingle;
        this.uuid = null;
    }

    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType, final boolean isSingle, final Context context, final String uuid){
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = isSingle;
        this.uuid = uuid;
    }

    /**
     * Like the previous constructor but always a list.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType, final Context context){
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list that carries both a navigation item id and a context id. No other constructor sets
     * both.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final long navigationItemId, final long idForContext) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list keyed by an event URL. Both ids are -1.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final String eventUrl) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = eventUrl;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list with a context id but no Context object, so the weak reference resolves to null.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list for a navigation item that also keeps a context. The argument order differs from
     * the constructor taking a long and then a uuid, so overload selection depends on the types
     * passed.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final Context context, final long navigationItemId) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

}
