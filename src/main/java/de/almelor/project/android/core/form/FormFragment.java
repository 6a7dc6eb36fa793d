/*
 * Shows a data-driven form screen: it finds the form definition for the current navigation entry,
 * builds the layout from JSON fetched online or cached in an internal file, fills it with stored
 * answers, and saves or uploads what the user enters. Database and file reads run in small
 * AsyncTasks. Network replies, database-insert results and form-view signals arrive as event-bus
 * events, and each handler acts only when the event's tag or UUID equals pageId. A load goes from
 * onViewCreated through requestFormUrl and the cached configuration file to loadFormJson or
 * loadFormContentJson; the loading-finished event then attaches the view. A save goes from the
 * action button through field checks, collected multipart data and a database insert to an upload
 * whose reply updates the stored content. The static dirty and suppress-changes flags on
 * FormBuilder are shared state that many of these steps reset.
 */
package de.almelor.project.android.core.form;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.database.FormContentItemDao;
import de.almelor.project.android.core.database.FormItem;
import de.almelor.project.android.core.database.FormItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.MediaItemDao;
import de.almelor.project.android.core.database.NavigationFormAssignmentDao;
import de.almelor.project.android.core.database.PIMLanguageItemDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.FormContentInsertResult;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.gson.SO_FormSaveResponseItem;
import de.almelor.project.android.core.pimdetail.PimQueries;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.forms.base.FormBuilder;
import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.forms.gson.SO_FormValuesItem;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.helper.TextHelper;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.event.NetworkChangeEvent;
import app.base.event.PermissionsResult;
import app.common.Constants;
import app.forms.adapter.SelectListFragment;
import app.forms.event.ActionButtonEvent;
import app.forms.model2.CheckedValue;
import app.forms.model2.FileUpload;
import app.forms.model2.ItemList;
import app.forms.model2.KeyValue;
import app.forms.model2.LabelValue;
import app.forms.model2.LayoutSelection;
import app.forms.event.RefillFinishedEvent;
import app.forms.event.SelectListAddedEvent;
import app.forms.model2.TextValue;
import app.forms.model2.TitleValue;
import app.forms.model2.ValueHolder;
import app.media.pdfpager.MediaDetailFragment;
import app.media.pdfpager.MediaItem2;
import app.net.okhttp.DefaultHttpResponse;
import app.model.RequestEntry;
import app.model.ResultHolder;
import net.jalvovia.multipart.MultipartPart;
import net.jalvovia.multipart.MultipartUploadTask;
import net.jalvovia.response.HttpErrorCode;
import app.res.DimenIds;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pageId is the one correlation key here: it is sent as the UUID of every request and insert task,
 * and every subscriber except onFormValidStateChangeEvent, onNetworkChangeEvent,
 * onStartFormSelectListEvent, onFormShowPreviewEvent and onFormSelectListAddedToLayoutEvent
 * compares incoming events against it, so several open form screens do not react to each other's
 * traffic.
 */
public class FormFragment extends BaseHeaderFragment {

    /**
     * Created in onViewCreated and set to null in onDestroyView, so callbacks that can finish
     * after the view is gone test it before use.
     */
    protected AttachmentFormView formView;
    protected LinearLayout formContainer;
    protected SO_NestedScrollView scrollView;
    /**
     * Upload held back while a ping request is pending: a successful type 27 reply executes it, a
     * type 27 timeout drops it, and a network change with code -1 cancels it.
     */
    protected MultipartUploadTask saveRequest;
    protected FormItem formItem;
    /**
     * Stored answers for this form. Null means nothing has been saved yet, and that choice decides
     * between empty and prefilled loading, whether media is restored, and whether the add, export
     * and action-button paths may act.
     */
    protected FormContentItem formContentItem;
    /**
     * Set by the Cancel button of the reload progress dialog; while true, type 24 replies are
     * ignored, so polling stops after the reply already in flight.
     */
    protected boolean cancelRequested = false;
    protected ProgressDialog progressDialog;
    /**
     * Read from the fragment arguments in onCreateView; when true and no FormItem was handed in,
     * the fragment looks up or downloads its own form definition.
     */
    protected boolean loadOwnFormItem = false;
    /**
     * -1 marks a top-level form. A child form opened from the add menu receives the parent's
     * content id here; that hides its own add entry and is copied into the content item it
     * creates.
     */
    protected long parentId = -1;

    /**
     * Counts type 24 polls that came back without the done flag; it is reset to 0 once a result is
     * stored.
     */
    protected int refreshAttempts = 0;

    /**
     * The floating button starts a save only indirectly: it asks the form view to check required
     * fields. In debug mode the click does nothing; onFormLoadingFinishedEvent switches debug mode
     * off once a form is shown.
     */
    protected View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!BaseApplication.isDebugMode()) {
                checkRequiredFields();
            }
        }
    };

    /**
     * Finds the stored form definition assigned to the current navigation item on a background
     * thread, then chooses on the main thread how the content and layout are loaded.
     */
    private class FormItemLoadTask extends AsyncTask<Void, Void, FormItem> {

        private Context context;

        private FormItemLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected FormItem doInBackground(Void... voids) {
            FormItem formItem = null;
            AbstractDao<FormItem, Long> formItemDao = CoreApplication.getDaoSession().getFormItemDao();
            if (formItemDao != null) {
                // Raw greenDAO query: T is the FormItem table alias, and the joined assignment
                // table keeps only definitions linked to this navigation item's id, which is
                // appended directly into the SQL text.
                Query query = formItemDao.queryRawCreate(", NAVIGATION_FORM_ASSIGNMENT navformass WHERE T."
                        + FormItemDao.Properties.Id.columnName + " =  navformass." + NavigationFormAssignmentDao.Properties.Formitemid.columnName + " AND navformass."
                        + NavigationFormAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId());
                // greenDAO's unique() returns null when no row matches and throws DaoException
                // when several match; in the second case the first row of the full list is used.
                try {
                    formItem = (FormItem) query.unique();
                } catch (DaoException e) {
                    Log.i(Constants.TAG, "Multiple FormItems where found, using the first one");
                    formItem = (FormItem) query.list().get(0);
                }
            }
            return formItem;
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(FormItem formItem) {
            // A null result stops the chain here, so without a stored definition nothing more is
            // loaded.
            if (null != formItem) {
                setFormItem(formItem);

                // Only a fragment that loads its own definition looks for stored content: online
                // with a single-item URL it asks the server for the content; otherwise it reads
                // the locally stored content, which then requests the layout. A definition handed
                // in from outside goes straight to the layout request.
                if (loadOwnFormItem) {
                    if (null != formItem.getSingleitemurl() && !formItem.getSingleitemurl().isEmpty() && NetworkUtils.isNetworkAvailable(context)) {
                        requestSingleItem(formItem.getSingleitemurl());
                    } else {
                        new FormContentLoadTask(formItem.getId(), formItem.getFormurl()).startTask();
                    }
                } else {
                    requestFormUrl(formItem.getFormurl());
                }
            }
        }
    }

    /**
     * Reads the stored definition in the same way as FormItemLoadTask, only to get its timestamp,
     * then queues a timestamped request for the navigation item's URL tagged with the given
     * identifier. With no stored definition the timestamp sent is 0.
     */
    private class FormTimestampTask extends AsyncTask<Void, Void, Void> {

        private String identifier;
        private ConnectionTaskQueue connectionQueue;

        FormTimestampTask(String identifier, ConnectionTaskQueue connectionQueue) {
            this.identifier = identifier;
            this.connectionQueue = connectionQueue;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FormItem formItem = null;
            AbstractDao<FormItem, Long> formItemDao = CoreApplication.getDaoSession().getFormItemDao();
            if (formItemDao != null) {
                Query query = formItemDao.queryRawCreate(", NAVIGATION_FORM_ASSIGNMENT navformass WHERE T."
                        + FormItemDao.Properties.Id.columnName + " =  navformass." + NavigationFormAssignmentDao.Properties.Formitemid.columnName + " AND navformass."
                        + NavigationFormAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId());
                try {
                    formItem = (FormItem) query.unique();
                } catch (DaoException e) {
                    Log.i(Constants.TAG, "Multiple FormItems where found, using the first one");
                    formItem = (FormItem) query.list().get(0);
                }
            }

            DefaultHttpResponse response = new DefaultHttpResponse();
            response.setJSONOperation(
                    ServiceRequest.postOp17TimestampedWithUuid(
                            navigationItem.getUrl(),
                            formItem != null ? formItem.getTimestamp() : 0,
                            identifier
                    )
            );
            // The task is added to the connection queue from the background thread; the reply
            // comes back later as a DefaultHttpResponse event matched on the identifier.
            connectionQueue.add(new SO_ConnectionTask(response));
            return null;
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(Void agg) {

        }
    }

    /**
     * Loads the stored answers for one form definition, copies their settings into the form view,
     * and then always requests the layout from the given URL, so the form appears even when no
     * answers exist.
     */
    private class FormContentLoadTask extends AsyncTask<Void, Void, FormContentItem> {

        private long formItemId;
        private String url;

        private FormContentLoadTask(long formItemId, String url) {
            this.formItemId = formItemId;
            this.url = url;
        }

        @Override
        protected FormContentItem doInBackground(Void... voids) {
            FormContentItem formContentItem = null;
            AbstractDao<FormContentItem, Long> formContentItemDao = CoreApplication.getDaoSession().getFormContentItemDao();
            if (formContentItemDao != null) {
                QueryBuilder<FormContentItem> queryBuilder = formContentItemDao.queryBuilder();
                queryBuilder.where(FormContentItemDao.Properties.Formitemid.eq(formItemId));
                Query query = queryBuilder.build();
                // Same rule as the definition lookup: none gives null, several give the first row.
                try {
                    formContentItem = (FormContentItem) query.unique();
                } catch (DaoException e) {
                    formContentItem = (FormContentItem) query.list().get(0);
                }
            }
            return formContentItem;
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(FormContentItem formContentItem) {
            if (null != formContentItem) {
                setFormContentItem(formContentItem);

                if (formView != null) {
                    // A content item without an identifier gets a new random UUID, so the form
                    // view always has one.
                    formView.setUuid(formContentItem.getIdentifier() != null ? formContentItem.getIdentifier() : (UUID.randomUUID()).toString());
                    // Missing values fall back to defaults: read-only 0 and report id -1. Disabled
                    // keys are split on commas, for example "a,b" gives [a, b]; a null string
                    // leaves the view's disabled keys as they were.
                    formView.setReadonly(formContentItem.getReadonly() != null ? formContentItem.getReadonly() : 0);
                    if (null != formContentItem.getDisabledcontentkeys()) {
                        List<String> disabledContentKeys = Arrays.asList(formContentItem.getDisabledcontentkeys().split(","));
                        formView.setDisabledContentKeys(disabledContentKeys);
                    }
                    formView.setReportid(formContentItem.getId() != null ? formContentItem.getId() : -1);
                }

            }
            // Outside the null check, so the layout is requested whether or not content was found.
            requestFormUrl(url);
        }
    }

    /**
     * Reads the cached layout JSON from the internal file named after the form definition id, for
     * example id 42 gives 42_configuration.acc, and passes whatever FileHelper returns to the next
     * step.
     */
    private class ConfigurationLoadTask extends AsyncTask<Void, Void, String> {

        private long formItemId;
        private Context context;

        private ConfigurationLoadTask(long formItemId, Context context) {
            this.formItemId = formItemId;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String fileName = String.format("%s_configuration.acc", formItemId);
            return FileHelper.readInternalFile(fileName, context);
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(String json) {
            // With stored answers, their attribute file is read next so the form is built
            // prefilled; without them the layout is built empty.
            if (null != formContentItem) {
                new ContentAttributesLoadTask(json, formContentItem.getIdentifier(), context).startTask();
            } else {
                loadFormJson(json);
            }
        }
    }

    /**
     * Writes a downloaded layout to the same file ConfigurationLoadTask reads, then reloads it
     * from there, so the online and offline paths both build the form from that file.
     */
    private class ConfigurationSaveTask extends AsyncTask<Void, Void, Void> {

        private String content;
        private long formItemId;
        private Context context;

        private ConfigurationSaveTask(String content, long formItemId, Context context) {
            this.content = content;
            this.formItemId = formItemId;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FileHelper.writeInternalFile(content, String.format("%s_configuration.acc", formItemId), context);
            return null;
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(Void agg) {
            // Runs only after the write has finished, so the read sees the new content.
            new ConfigurationLoadTask(formItemId, context).startTask();
        }

    }

    /**
     * Reads the saved attribute JSON named after the content identifier, for example abc gives
     * abc_attrs.acc. The constructor's first argument holds the layout JSON from
     * ConfigurationLoadTask and is passed to loadFormContentJson unchanged as the form JSON.
     */
    private class ContentAttributesLoadTask extends AsyncTask<Void, Void, String> {

        private String formName;
        private String identifier;
        private Context context;

        private ContentAttributesLoadTask(String formName, String identifier, Context context) {
            this.formName = formName;
            this.identifier = identifier;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String fileName = String.format("%s_attrs.acc", identifier);
            return FileHelper.readInternalFile(fileName, context);
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(String json) {
            loadFormContentJson(formName, json);
        }
    }

    /**
     * Reads the same attribute file as ContentAttributesLoadTask, but only refreshes the values of
     * a form that is already built; it is started after a type 19 insert result.
     */
    private class AttributesLoadTask extends AsyncTask<Void, Void, String> {

        private String identifier;
        private Context context;

        private AttributesLoadTask(String identifier, Context context) {
            this.identifier = identifier;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String fileName = String.format("%s_attrs.acc", identifier);
            return FileHelper.readInternalFile(fileName, context);
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(String json) {
            refreshContent(json);
        }
    }

    /**
     * Fetches the media rows whose content-item id equals the stored item's local _id and hands
     * them to addMediaItems on the main thread.
     */
    private class MediaLoadTask extends AsyncTask<Void, Void, List<MediaItem>> {

        private FormContentItem formContentItem;

        private MediaLoadTask(FormContentItem formContentItem) {
            this.formContentItem = formContentItem;
        }

        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            QueryBuilder<MediaItem> queryBuilder = CoreApplication.getDaoSession().getMediaItemDao().queryBuilder();
            queryBuilder.where(MediaItemDao.Properties.Formcontentitemid.eq(formContentItem.get_id()));
            return queryBuilder.build().list();
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(List<MediaItem> mediaItems) {
            addMediaItems(mediaItems);
        }
    }

    /**
     * Builds select-list entries from the PIM root items in the background and opens the PIM
     * select list with them; the rows flagged as default become the preselection when the caller
     * passed no keys.
     */
    private class SelectListLoadTask extends AsyncTask<Void, Void, String> {

        private SO_FormLayoutItem layoutItem;
        private String selectedKeys;

        SelectListLoadTask(SO_FormLayoutItem layoutItem, String selectedKeys) {
            this.layoutItem = layoutItem;
            this.selectedKeys = selectedKeys;
        }

        @Override
        protected String doInBackground(Void... voids) {

            ArrayList<SO_FormLayoutItem> layoutItems = new ArrayList<SO_FormLayoutItem>();
            String defaultKeys = null;

            Cursor itemCursor = PimQueries.queryRootItems();
            if (itemCursor != null) {
                if (itemCursor.getCount() > 0) {
                    if (itemCursor.moveToFirst()) {
                        while (!itemCursor.isAfterLast()) {
                            SO_FormValuesItem valuesItem = new SO_FormValuesItem();
                            // Cursor column 0 becomes the entry key and column 1 its title; an
                            // empty or null column 2 falls back to the icon_app image. Every entry
                            // is put in section 0.
                            valuesItem.setKey(Long.toString(itemCursor.getLong(0)));
                            valuesItem.setTitle(itemCursor.getString(1));
                            if (itemCursor.getString(2) != null && !itemCursor.getString(2).isEmpty()) {
                                valuesItem.setImage(itemCursor.getString(2));
                            } else {
                                valuesItem.setImage("icon_app");
                            }
                            valuesItem.setSectionId(0);

                            SO_FormLayoutItem listItem = new SO_FormLayoutItem();
                            listItem.setValues(valuesItem);

                            layoutItems.add(listItem);

                            // Rows with a nonzero column 6 are collected as defaults joined with
                            // ';', for example flagged rows 3 and 5 give "3;5"; with none flagged
                            // the result stays null.
                            if (itemCursor.getInt(6) != 0) {
                                if (null == defaultKeys) {
                                    defaultKeys = Long.toString(itemCursor.getLong(0));
                                } else {
                                    defaultKeys += ";" + Long.toString(itemCursor.getLong(0));
                                }
                            }

                            itemCursor.moveToNext();

                        }
                    }
                }
                itemCursor.close();
            }

            // The entries are attached to the layout item on the background thread, before
            // onPostExecute opens the list.
            layoutItem.setItems(layoutItems);
            return defaultKeys;
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(String defaultKeys) {
            // Keys passed in by the caller win; the defaults apply only when the caller passed
            // none.
            if (selectedKeys == null && defaultKeys != null) {
                selectedKeys = defaultKeys;
            }
            // Opens the PIM variant with multi-selection, marked as auto-opened, built as a simple
            // list and showing values.
            FormFragment.this.openSelectList(layoutItem, selectedKeys, true, true, true, true, true);
        }
    }

    /**
     * Looks up the titles of the PIM items behind a select-list field and writes the resolved ids
     * and a bullet list of titles back into that field's views.
     */
    private class SelectListTitleTask extends AsyncTask<Void, Void, Void> {

        private String tagName;
        private int tagKey;

        private AttachmentFormView formView;
        private ArrayList<String> selectedKeys;
        private ArrayList<String> titles;
        private String selectedIds = null;

        private Context context;

        private boolean filterSelected = false;

        SelectListTitleTask(String tagName, int tagKey, AttachmentFormView formView, ArrayList<String> selectedKeys,
                            Context context, boolean filterSelected) {
            this.tagName = tagName;
            this.tagKey = tagKey;
            this.formView = formView;
            this.selectedKeys = selectedKeys;
            this.context = context;
            this.filterSelected = filterSelected;
        }


        @Override
        protected Void doInBackground(Void... await) {
            titles = new ArrayList<>();

            String items = "";
            Cursor itemCursor;
            // Items are looked up by id when keys were given or when stored content exists;
            // otherwise the watchlist items are used. With stored content and no keys the id list
            // passed to the query is empty.
            if (selectedKeys != null || filterSelected){
                if(selectedKeys != null) {
                    for (String s : selectedKeys) {
                        // Each key keeps only the text after its "P_" prefix, and keys of two
                        // characters or fewer are skipped; for example ["P_12", "P_7"] gives
                        // "12,7".
                        if (s.length() > 2) {
                            if (items.isEmpty()) {
                                items = s.substring(s.indexOf("P_") + 2);
                            } else {
                                items += "," + s.substring(s.indexOf("P_") + 2);
                            }
                        }
                    }
                }
                itemCursor = PimQueries.queryItemsByIds(items);
            } else {
                itemCursor = PimQueries.queryWatchlistItems(null);
            }
            if (itemCursor != null){
                if(itemCursor.getCount() > 0){
                    if(itemCursor.moveToFirst()){
                        while(!itemCursor.isAfterLast()){
                            // The title column is found by name. Rows without a title are left out
                            // of both the title list and the id list, so the two stay aligned one
                            // to one.
                            String title = itemCursor.getString(itemCursor.getColumnIndex(PIMLanguageItemDao.Properties.Title.columnName));
                            if(title != null && !title.isEmpty()) {
                                titles.add(title);
                                if(selectedIds == null){
                                    selectedIds = Long.toString(itemCursor.getLong(0));
                                } else {
                                    selectedIds += ";" + Long.toString(itemCursor.getLong(0));
                                }
                            }
                            itemCursor.moveToNext();
                        }
                    }
                }
                itemCursor.close();
            }
            return null;
        }

        public void startTask(Void... paras) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paras);
        }

        @Override
        protected void onPostExecute(Void agg) {
            // Both views are found by tag; if either is missing, or the field is not an EditText,
            // the form is left unchanged.
            if (formView != null && formView.findViewWithTag(tagName) != null) {
                if (formView.findViewWithTag(tagName) instanceof EditText) {
                    if (titles != null && selectedIds != null) {
                        EditText valueView = formView.findViewWithTag(tagName);
                        if (valueView != null) {
                            // Ids are joined with ';' and stored on the field under tagKey,
                            // replacing the keys it had.
                            valueView.setTag(tagKey, selectedIds);
                        }
                        // The list view's tag is STR_SelectList_List formatted with the field tag.
                        // Its bullet list uses an 8 dp indent converted to pixels, and the view is
                        // made visible only when at least one title was found.
                        if (formView.findViewWithTag(String.format(context.getString(ResourceIds.STR_SelectList_List), tagName)) != null) {
                            if (formView.findViewWithTag(String.format(context.getString(ResourceIds.STR_SelectList_List), tagName)) instanceof TextView) {
                                TextView tv = formView.findViewWithTag(String.format(context.getString(ResourceIds.STR_SelectList_List), tagName));
                                tv.setText(TextHelper.bulletList(DisplayUtils.dpToPx(8, context), titles));
                                tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setFormContentItem(FormContentItem formContentItem) {
        this.formContentItem = formContentItem;
    }

    /**
     * Also updates the submit icon. When this runs before the view exists, as on the new fragment
     * built in onOptionsItemSelected, fab is still null, so onCreateView calls updateSubmitIcon
     * again.
     */
    public void setFormItem(FormItem formItem) {
        this.formItem = formItem;

        updateSubmitIcon();
    }

    /**
     * Loads the definition's submit-button icon URL into the floating button when one is set,
     * otherwise shows the built-in save drawable.
     */
    protected void updateSubmitIcon() {
        if (null != fab) {
            if (null != formItem && null != formItem.getSubmitbuttonicon() && !formItem.getSubmitbuttonicon().isEmpty()) {
                PicassoHelper.loadImageSimple(getActivity(), formItem.getSubmitbuttonicon(), fab);
            } else {
                fab.setImageResource(DrawableIds.icon_save);
            }
        }
    }

    /**
     * The form view is created before anything loads: prefilled with the stored content's
     * identifier, read-only flag, disabled keys and id when content was handed in, otherwise
     * empty. A given definition then requests its layout at once; a fragment loading its own
     * definition asks the server for a timestamped definition when online, or shows a notice and
     * uses the stored definition when offline. With neither, nothing loads.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (formContentItem != null) {
            formView = new AttachmentFormView(getActivity(), formContentItem.getIdentifier(),
                    formContentItem.getReadonly() != null ? formContentItem.getReadonly() : 0,
                    formContentItem.getDisabledkeys(),
                    formContentItem.getId(),
                    parentId,
                    pageId);
        } else {
            formView = new AttachmentFormView(getActivity(), parentId, pageId);
        }

        if (formItem != null) {
            requestFormUrl(formItem.getFormurl());
        } else if (loadOwnFormItem) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                showProgressBar();
                new FormTimestampTask(pageId, CoreApplication.getNetworkService()).startTask();
            } else {
                showOfflineMessage();
                new FormItemLoadTask(getActivity()).startTask();
            }
        }
    }

    /**
     * Clears headerLoaded, which re-enables the add and export menu actions, and resets the dirty
     * flag before the view parses the layout. Null or empty JSON, or a missing view, leave the
     * form unbuilt.
     */
    protected void loadFormJson(String json) {
        headerLoaded = false;
        if (null != json && !json.isEmpty() && formView != null) {

            FormBuilder.setDirty(false);
            formView.setJsonString(json, pageId);
        }
    }

    /**
     * With saved attributes the form is built prefilled; with none it falls back to loadFormJson.
     * An empty layout JSON only clears headerLoaded.
     */
    protected void loadFormContentJson(String formJson, String attributesJson) {
        headerLoaded = false;
        if (null != formJson && !formJson.isEmpty()) {
            if (null != attributesJson && !attributesJson.isEmpty()) {
                if (formView != null) {
                    formView.setContentJsonString(formJson, attributesJson, pageId);
                }
            } else {
                loadFormJson(formJson);
            }
        }
    }

    /**
     * Adds each stored media entry to the view. An entry is read-only when the content's read-only
     * flag is 1, and local-only when its own localonly flag is 1. The dirty flag is forced true
     * while adding and false afterwards, whatever it was before. formContentItem must be set
     * whenever the list is non-empty.
     */
    protected void addMediaItems(List<MediaItem> mediaItems) {
        FormBuilder.setDirty(true);
        if (null != mediaItems && mediaItems.size() > 0) {
            for (MediaItem mediaItem : mediaItems) {
                formView.addMediaItem(
                        mediaItem.getName(),
                        mediaItem.getUrl(),
                        (null != formContentItem.getReadonly()) && (1 == formContentItem.getReadonly()),
                        (null != mediaItem.getLocalonly()) && (1 == mediaItem.getLocalonly())
                );
            }
        }
        FormBuilder.setDirty(false);
    }

    /**
     * Online with a URL that LinkOpener accepts, the layout request is queued and headerLoaded
     * stays true until the layout JSON is loaded. Offline, or with an unusable URL, the cached
     * configuration file is read instead; both of those paths need formItem to be set.
     */
    protected void requestFormUrl(String formUrl) {

        showProgressBar();

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (LinkOpener.addHttpScheme(formUrl) != null) {
                this.headerLoaded = true;
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.postOp18WithUuid(formUrl, pageId));
                CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
            } else {
                new ConfigurationLoadTask(formItem.getId(), getActivity()).startTask();
            }
        } else {
            showOfflineMessage();
            new ConfigurationLoadTask(formItem.getId(), getActivity()).startTask();
        }
    }

    /**
     * Queues the request for one stored item by URL, tagged with pageId; the progress bar is not
     * shown here.
     */
    protected void requestSingleItem(String url) {
        DefaultHttpResponse response = new DefaultHttpResponse();
        response.setJSONOperation(ServiceRequest.postOp37WithUuid(url, pageId));
        CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
    }

    /**
     * Only asks the form view to validate. The save continues when a LabelValue event with pageId
     * reaches onFormCheckFieldsDoneEvent.
     */
    protected void checkRequiredFields() {
        if (formView != null) {
            formView.checkRequiredFields();
        }
    }

    /**
     * Null or empty JSON, or a missing view, leaves the current values unchanged.
     */
    protected void refreshContent(String json) {
        if (formView != null && json != null && !json.isEmpty()) {
            formView.refreshContent(json);
        }
    }

    /**
     * Passes no action, so this is a plain save rather than an action-button save.
     */
    protected void autoSaveForm(boolean saveInCache) {
        saveForm(saveInCache, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != formView) {
            formView.onResume();
        }
    }

    /**
     * The form view gathers the values; ItemList events whose footer equals pageId are handled by
     * onFormSaveDataCollectedEvent.
     */
    protected void saveForm(boolean saveInCache, String action) {
        if (formView != null) {
            formView.saveForm(saveInCache, action);
        }
    }

    /**
     * Clears the dirty flag first, so leaving afterwards does not open the unsaved-changes dialog.
     */
    protected void showNoInternetDialog() {
        FormBuilder.setDirty(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResolver.resolve("STR_Error", getActivity()));
        builder.setMessage(StringResolver.resolve("STR_NoInternetNoAction", getActivity()));
        builder.setPositiveButton(
                StringResolver.resolve("STR_OK", getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Offers to drop or keep unsaved edits; Cancel only closes the dialog and keeps the screen.
     */
    protected void showUnsavedChangesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResolver.resolve("STR_UnsavedChanges", getActivity()));
        builder.setMessage(StringResolver.resolve("STR_UnsavedChangesMessage", getActivity()));
        builder.setPositiveButton(
                StringResolver.resolve("STR_DropChanges", getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dirty flag is cleared before onBackPressed, so this check no longer
                        // opens the dialog when the back action runs again.
                        FormBuilder.setDirty(false);
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                }
        );
        builder.setNegativeButton(
                StringResolver.resolve("STR_Cancel", getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Acts only when a form definition is loaded. Unsaved edits open the unsaved-changes dialog
     * and return true; otherwise the soft keyboard is hidden and false is returned. With no
     * focused view, getWindowToken throws, and the catch only prints the trace.
     */
    @Override
    public boolean dismissDialogIfShowing() {
        if (formItem != null) {
            if (FormBuilder.isDirty()) {
                showUnsavedChangesDialog();
                return true;
            } else {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * The data was kept locally, so the dirty flag is cleared before the notice is shown.
     */
    protected void showMobileDataSavedDialog() {
        FormBuilder.setDirty(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResolver.resolve("STR_SavedLocal", getActivity()));
        builder.setMessage(StringResolver.resolve("STR_MobileDataForbiddenSavedLocal", getActivity()));
        builder.setPositiveButton(
                StringResolver.resolve("STR_OK", getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same as the mobile-data notice, but shown when there is no connection at the time of saving
     * or when the ping times out.
     */
    protected void showNoInternetSavedDialog() {
        FormBuilder.setDirty(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResolver.resolve("STR_SavedLocal", getActivity()));
        builder.setMessage(StringResolver.resolve("STR_NoInternetSavedLocal", getActivity()));
        builder.setPositiveButton(
                StringResolver.resolve("STR_OK", getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected void showSendSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResolver.resolve("STR_SuccessfulSend", getActivity()));
        builder.setMessage(StringResolver.resolve("STR_SuccessfulSendMessage", getActivity()));
        builder.setPositiveButton(
                StringResolver.resolve("STR_OK", getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the plain or the PIM select list with its settings in the argument bundle; the layout
     * item's name is stored as the linked tag identifier, and the extra PIM key is set only for
     * the PIM variant. The fragment is shown by posting a FragmentConfig on the bus.
     */
    protected void openSelectList(SO_FormLayoutItem layoutItem, String selectedKeys, boolean selectionModeMulti,
                                  boolean autoOpened, boolean createListSimple, boolean showValuesInList,
                                  boolean pimFormSelectList) {
        SelectListFragment selectListFragment;
        if (pimFormSelectList) {
            selectListFragment = new PimSelectListFragment();
        } else {
            selectListFragment = new SelectListFragment();
        }

        Bundle args = new Bundle();
        args.putString("SO_FormSelectListFragment_AddictedTagIdentifier", layoutItem.getName());
        args.putBoolean("SO_FormSelectListFragment_SelectionModeMulti", selectionModeMulti);
        args.putString("SO_FormSelectListFragment_SelectedKeys", selectedKeys);
        args.putBoolean("SO_FormSelectListFragment_CreateListSimple", createListSimple);
        args.putBoolean("SO_FormSelectListFragment_ShowValuesInList", showValuesInList);
        if (pimFormSelectList) {
            args.putBoolean("SO_CoreFormSelectListFragment_IsPimSelectListFragment", true);
        }
        selectListFragment.setFormLayoutItem(layoutItem);
        selectListFragment.setArguments(args);

        BaseApplication.getEventBus().post(new FragmentConfig(selectListFragment, true, true, autoOpened));
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_form;
    }

    @Override
    protected void onRefresh() {
    }

    /**
     * The add entry is shown only for a top-level form whose definition has a child-form URL and
     * whose content has a server id. The content itself must be writable and have no parent, or
     * its parent must be writable. Every other case hides it. Export appears only when the form
     * view reports contact-export fields.
     */
    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem menuItem = toolbar.getMenu().findItem(ViewIds.menu_form_add);
            if(menuItem != null) {
                if (formItem != null && formItem.getChildformurl() != null && !formItem.getChildformurl().isEmpty() && (parentId < 0)) {
                    if (formContentItem != null && formContentItem.getId() != null) {
                        // && binds tighter than ||, so this reads (own flag known and not 1 and no
                        // parent) or (parent present with a known flag that is not 1).
                        if (formContentItem.getReadonly() != null && formContentItem.getReadonly() != 1 && formContentItem.getParentformcontentitem() == null ||
                                formContentItem.getParentformcontentitem() != null && formContentItem.getParentformcontentitem().getReadonly() != null
                                        && formContentItem.getParentformcontentitem().getReadonly() != 1) {
                            menuItem.setVisible(true);
                        } else {
                            menuItem.setVisible(false);
                        }
                    } else {
                        menuItem.setVisible(false);
                    }
                } else {
                    menuItem.setVisible(false);
                }
            }
            MenuItem exportMenu = toolbar.getMenu().findItem(ViewIds.menu_form_export);
            if (exportMenu != null) {
                if (formView != null && formView.isContainsContactExportFields()) {
                    exportMenu.setVisible(true);
                } else {
                    exportMenu.setVisible(false);
                }
            }
        }
    }

    /**
     * Both actions need saved content with an id and a loaded layout (headerLoaded false). Add
     * opens a new form for the same definition, with the current content id as its parent, so it
     * starts as a child form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_form_add && formContentItem != null && formContentItem.getId() != null && !headerLoaded) {
            FormFragment formFragment = new FormFragment();
            Bundle args = new Bundle();
            args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());
            args.putLong("SO_FormFragment_ParentId", formContentItem.getId());
            args.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                    getActivity().getResources().getString(ResourceIds.STR_CreateLeadContact));
            // setFormItem is called before the new fragment's view exists, so that fragment skips
            // the definition lookup and requests the layout directly in onViewCreated.
            formFragment.setFormItem(formItem);
            formFragment.setArguments(args);
            BaseApplication.getEventBus().post(new FragmentConfig(formFragment, true));
        } else if (item.getItemId() == ViewIds.menu_form_export) {
            if (formContentItem != null && formContentItem.getId() != null && !headerLoaded) {
                if (formView != null) {
                    formView.exportContactItem();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * The base fragment receives this nested scroll view, which onCreateView looked up from the
     * form layout.
     */
    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

    /**
     * Permission results are posted again on the bus, so form views subscribed there get them too.
     */
    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        BaseApplication.getEventBus().post(new PermissionsResult(requestCode, permissions, grantResults));
    }

    /**
     * Only a timed-out type 27 request matters: the held upload is dropped, so a late success
     * cannot start it, and the user learns that the data stays local.
     */
    @Subscribe
    public void onConnectionTimeOutEvent(ResultHolder result) {
        if (null != result.getResult().getJSONOperation().getUuid() && result.getResult().getJSONOperation().getUuid().equalsIgnoreCase(pageId)) {
            if (result.getResult().getJSONOperation().getJSONOperationType() == 27) {
                if (saveRequest != null) {
                    saveRequest = null;
                }
                showNoInternetSavedDialog();
            }
        }
    }

    /**
     * Any network change with code -1 cancels a held upload; the event carries no pageId, so this
     * applies to every form screen.
     */
    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent networkChangeEvent) {
        if (networkChangeEvent.getCode() == -1) {
            if (saveRequest != null) {
                saveRequest.cancel();
            }
        }
    }

    @Subscribe
    public void onFormContentChangeEvent(KeyValue keyValue) {
        if (null != keyValue.getKey() && keyValue.getKey().equalsIgnoreCase(pageId)) {

        }
    }

    /**
     * Action buttons need content already saved on the server, that is an id above 0; the save
     * then runs with the action name. Otherwise an error dialog asks for a save first.
     */
    @Subscribe
    public void onFormActionButtonEvent(ActionButtonEvent actionButtonEvent) {
        if (actionButtonEvent.getUuid() != null && actionButtonEvent.getUuid().equalsIgnoreCase(pageId)) {
            if (formContentItem != null && formContentItem.getId() != null && formContentItem.getId() > 0) {
                saveForm(true, actionButtonEvent.getAction());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(StringResolver.resolve("STR_Error", getActivity()));
                builder.setMessage(StringResolver.resolve("STR_SaveBeforeAction", getActivity()));
                builder.setPositiveButton(
                        StringResolver.resolve("STR_OK", getActivity()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * A TextValue whose text equals pageId triggers a plain save.
     */
    @Subscribe
    public void onFormAutoSaveEvent(TextValue textValue) {
        if (null != textValue.getText() && textValue.getText().equalsIgnoreCase(pageId)) {
            autoSaveForm(false);
        }
    }

    /**
     * Runs when the form view reports that its build is done: the view is attached, the button is
     * enabled and wired, stored media are loaded, and the menu is rebuilt so that the add and
     * export entries are evaluated again.
     */
    @Subscribe
    public void onFormLoadingFinishedEvent(TitleValue titleValue) {
        if (null != titleValue.getTitle() && titleValue.getTitle().equalsIgnoreCase(pageId)) {
            BaseApplication.setDebugMode(false);
            // Earlier content is removed first, because a rebuilt form posts this event again and
            // the same view would otherwise be added twice.
            if (formContainer.getChildCount() > 0) {
                formContainer.removeAllViews();
            }
            formContainer.addView(formView);
            if (fab != null) {
                fab.setEnabled(true);
                fab.show();
                fab.setOnClickListener(actionClickListener);
            }
            // Read-only content (flag 1) hides and disables the button again right after it was
            // shown.
            if (formContentItem != null) {
                new MediaLoadTask(formContentItem).startTask();
                if (formContentItem.getReadonly() != null && formContentItem.getReadonly() == 1) {
                    fab.setEnabled(false);
                    fab.hide();
                }
            }
            hideProgressBar();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * Required-field checks passed; a plain save follows.
     */
    @Subscribe
    public void onFormCheckFieldsDoneEvent(LabelValue labelValue) {
        if (null != labelValue.getLabel() && labelValue.getLabel().equalsIgnoreCase(pageId)) {
            autoSaveForm(false);
        }
    }

    /**
     * Applies to every CheckedValue event, with no pageId check: the button is enabled exactly
     * when the event says the form is valid.
     */
    @Subscribe
    public void onFormValidStateChangeEvent(CheckedValue checkedValue) {
        fab.setEnabled(checkedValue.isChecked());
    }

    /**
     * On a page switch the form scrolls to the top and the keyboard is hidden, unless the view
     * asks to keep the keyboard; a missing focused view only prints a trace.
     */
    @Subscribe
    public void onFormPageSwitchedEvent(ValueHolder valueHolder) {
        if (null != valueHolder.getValue() && valueHolder.getValue().equalsIgnoreCase(pageId)) {
            if (formView != null && !formView.isAvoidHideKeyboard()) {
                scrollView.scrollTo(0, 0);
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After a refill the progress dialog closes and edits are counted as clean. Change suppression
     * is lifted 1000 ms later, on the main-thread handler, rather than at once.
     */
    @Subscribe
    public void onFormRefillFinishedEvent(RefillFinishedEvent refillFinishedEvent) {
        if (refillFinishedEvent.getIdentifier() != null && refillFinishedEvent.getIdentifier().equalsIgnoreCase(pageId)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            FormBuilder.setDirty(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FormBuilder.setSuppressChanges(false);
                }
            }, 1000);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Handles type 23 replies of the multipart upload on the main thread. getKey() holds the reply
     * body and getCount() is compared with 200.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultipartResponseEvent(RequestEntry eventEntry) {
        if (null != eventEntry.getRequest().getUuid() && eventEntry.getRequest().getUuid().equalsIgnoreCase(pageId)) {
            if (eventEntry.getRequest().getJSONOperationType() == 23){
                SO_FormSaveResponseItem saveResponse = null;
                boolean hasAlert = false;
                // A non-empty body is parsed as a save response, and its alert is shown only when
                // both title and message are non-empty. An error toast appears only for an empty
                // body with a count other than 200.
                if (eventEntry.getKey() != null && !eventEntry.getKey().isEmpty()) {
                    saveResponse = CoreApplication.getGson().fromJson(eventEntry.getKey(), SO_FormSaveResponseItem.class);
                    if (saveResponse != null && saveResponse.getAlerttitle() != null && !saveResponse.getAlerttitle().isEmpty()
                            && saveResponse.getAlertmessage() != null && !saveResponse.getAlertmessage().isEmpty()) {
                        AlertDialog alert = MessageHelper.createAlertDialog(getActivity(), saveResponse.getAlerttitle(), saveResponse.getAlertmessage(),
                                getActivity().getString(ResourceIds.STR_OK), null, true);
                        alert.show();
                        hasAlert = true;
                    }
                } else if (eventEntry.getCount() != 200) {
                    Toast.makeText(getActivity(), ResourceIds.STR_Error, Toast.LENGTH_LONG).show();
                }
                if (eventEntry.getCount() == 200) {
                    // Forms with a single-item URL, or loading their own definition, throw the
                    // local copy away and reload from the definition, so the server copy becomes
                    // the one shown. The success dialog appears only when the server sent no
                    // alert.
                    if ((formItem.getSingleitemurl() != null && !formItem.getSingleitemurl().isEmpty()) || loadOwnFormItem) {
                        AbstractDao<FormContentItem, Long> formContentItemDao = CoreApplication.getDaoSession().getFormContentItemDao();
                        if (formContentItemDao != null) {
                            if (formContentItem != null) {
                                try {
                                    formContentItemDao.delete(formContentItem);
                                } catch (DaoException e) {
                                    e.printStackTrace();
                                }
                                formContentItem = null;
                            }
                            new FormItemLoadTask(getActivity()).startTask();
                            if (!hasAlert) {
                                showSendSuccessDialog();
                            }
                        }
                    } else if (saveResponse != null) {
                        if (saveRequest != null) {
                            saveRequest = null;
                        }
                        try {
                            boolean isNewForm = false;
                            // Change suppression stays on until the reload path finishes, the user
                            // cancels it, or the else branch below lifts it.
                            FormBuilder.setSuppressChanges(true);
                            // The first save creates the content item; rebuilding the menu then
                            // lets the add entry appear, since it now has an id.
                            if (formContentItem == null) {
                                formContentItem = new FormContentItem();
                                formContentItem.setFormitemid(formItem.getId());
                                isNewForm = true;
                                if (getActivity() != null) {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                            formContentItem.setId(saveResponse.getId());
                            formContentItem.setReadonly(saveResponse.getReadonly());
                            formContentItem.setUserid(saveResponse.getUserid());
                            formContentItem.setTitle(saveResponse.getTitle());
                            formContentItem.setCreationtime(saveResponse.getCreationtime());
                            formContentItem.setUrl(saveResponse.getUrl());
                            // A parent id of 0 or below leaves the stored parent as it was.
                            if (saveResponse.getParentid() > 0) {
                                formContentItem.setParentid(saveResponse.getParentid());
                            }
                            // Only existing forms pass owner and read-only state to their
                            // children, which also get status 2 and are updated in the database at
                            // once.
                            if (!isNewForm && formContentItem.getChildformcontentitems() != null && formContentItem.getChildformcontentitems().size() > 0) {
                                for (FormContentItem childItem : formContentItem.getChildformcontentitems()) {
                                    if (childItem != null) {
                                        childItem.setUserid(saveResponse.getUserid());
                                        childItem.setReadonly(saveResponse.getReadonly());
                                        childItem.setAssignedfromuserid(formContentItem.getAssignedfromuserid());
                                        childItem.setStatus(2);
                                        childItem.update();
                                    }
                                }
                            }
                            // Reload 1 with a URL shows a cancellable spinner and starts polling
                            // after the server's processing time in seconds plus 1 ms, for example
                            // 3 gives a 3001 ms delay. The replies are handled as type 24 in
                            // onJSONResponseEvent.
                            if (saveResponse.getReload() == 1 && saveResponse.getUrl() != null && !saveResponse.getUrl().isEmpty()) {
                                cancelRequested = false;
                                progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setMessage(StringResolver.resolve("STR_ProcessingData", getActivity()));
                                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringResolver.resolve("STR_Cancel", getActivity()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelRequested = true;
                                        FormBuilder.setSuppressChanges(false);
                                    }
                                });
                                progressDialog.show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DefaultHttpResponse response = new DefaultHttpResponse();
                                        response.setJSONOperation(ServiceRequest.postOp24WithUuid(formContentItem.getUrl(), pageId));
                                        CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
                                    }
                                }, saveResponse.getProcessingtime() * 1000 + 1);
                            } else {
                                // Without a reload the save is done: clean state, changes allowed
                                // again, menu rebuilt.
                                FormBuilder.setDirty(false);
                                FormBuilder.setSuppressChanges(false);
                                getActivity().invalidateOptionsMenu();
                            }
                        } catch (Exception e) {
                            Log.e("FormFragment", "There was an error regarding the FormSaveResponseItem");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the results of this screen's database insert tasks; the meaning of each code follows
     * from the task that was started with it.
     */
    @Subscribe
    public void onDatabaseEvent(ResultItem resultItem) {
        if (resultItem.getTag() != null && resultItem.getTag().equalsIgnoreCase(pageId)) {
            // Code 18 follows a normal save. The data stays local when offline, or when mobile
            // data is active and the app is set to Wi-Fi only. Otherwise the upload goes to the
            // save URL.
            if (resultItem.getCode() == 18) {
                if (resultItem.getPayload() != null && resultItem.getPayload() instanceof ItemList) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        showNoInternetSavedDialog();
                    } else if (NetworkUtils.isMobileDataActive(getActivity()) && BaseApplication.isWifiOnly()) {
                        showMobileDataSavedDialog();
                    } else {
                        // With a ping URL configured, the upload is held in saveRequest and a ping
                        // is sent first; the upload starts only on a successful type 27 reply.
                        // Without one it starts at once.
                        if (null != CoreApplication.getConfigItem() && null != CoreApplication.getConfigItem().getPingurl()
                                && !CoreApplication.getConfigItem().getPingurl().isEmpty()) {
                            saveRequest = new MultipartUploadTask(formItem.getSaveurl(), ((ItemList) resultItem.getPayload()).getItems(),
                                    ServiceRequest.createOp23WithUuid(pageId), BaseApplication.getEventBus(), getActivity());

                            // The configured ping timeout is given in seconds and sent in
                            // milliseconds, for example 5 becomes 5000.
                            DefaultHttpResponse pingRequest = new DefaultHttpResponse();
                            pingRequest.setJSONOperation(
                                    ServiceRequest.postOp27(
                                            CoreApplication.getConfigItem().getPingurl(),
                                            CoreApplication.getConfigItem().getPingtimeout() * 1000,
                                            pageId
                                    )
                            );
                            CoreApplication.getNetworkService().add(new SO_ConnectionTask(pingRequest));
                        } else {
                            new MultipartUploadTask(formItem.getSaveurl(), ((ItemList) resultItem.getPayload()).getItems(),
                                    ServiceRequest.createOp23WithUuid(pageId), BaseApplication.getEventBus(), getActivity()).execute();
                        }
                    }
                }
            } else if (resultItem.getCode() == 20) {
                // Code 20 follows a save with several items: it uploads to the action URL only
                // when online, and otherwise shows the no-internet dialog without a locally saved
                // note.
                if (resultItem.getPayload() != null && resultItem.getPayload() instanceof ItemList
                        && NetworkUtils.isNetworkAvailable(getActivity())) {
                    new MultipartUploadTask(formItem.getActionurl(), ((ItemList) resultItem.getPayload()).getItems(),
                            ServiceRequest.createOp23WithUuid(pageId), BaseApplication.getEventBus(), getActivity()).execute();
                } else {
                    showNoInternetDialog();
                }
            } else if (resultItem.getCode() == 14) {
                // Code 14 follows storing a downloaded definition; the lookup runs again and now
                // finds it.
                new FormItemLoadTask(getActivity()).startTask();
            } else if (resultItem.getCode() == 27) {
                // Code 27 follows storing a single downloaded item; its content is read, and then
                // the layout is requested.
                new FormContentLoadTask(formItem.getId(), formItem.getFormurl()).startTask();
            }
        }
    }

    /**
     * Dispatches successful replies by operation type. Failed replies show a snackbar, except a
     * 403 on a type 24 poll.
     */
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse jsonResponse) {
        if (null != jsonResponse.getJSONOperation().getUuid() && jsonResponse.getJSONOperation().getUuid().equalsIgnoreCase(pageId)) {
            if (!jsonResponse.isError()) {
                // Type 23 success only clears the dirty flag.
                if (jsonResponse.getJSONOperation().getJSONOperationType() == 23) {
                    FormBuilder.setDirty(false);
                } else if (jsonResponse.getJSONOperation().getJSONOperationType() == 24) {
                    // Type 24 polling stores the result once its done flag is 1, or once the
                    // allowed number of tries is used up. Otherwise it asks again after 1000 ms.
                    if (!cancelRequested) {
                        try {
                            String json = new String(jsonResponse.getByteArray(), "UTF-8");
                            FormContentItem result = CoreApplication.getGson().fromJson(json, FormContentItem.class);
                            if (result != null) {
                                // For example, with a try count of 3, the first three replies
                                // without the done flag raise refreshAttempts to 1, 2 and 3; the
                                // fourth reply is stored whatever its flag is, and the counter
                                // goes back to 0.
                                if ((result.getOcrdone() != null && result.getOcrdone() == 1) || refreshAttempts >= formItem.getFormrefreshtrycount()) {
                                    refreshAttempts = 0;
                                    // The stored result comes back as a type 19
                                    // FormContentInsertResult, which refreshes the form values.
                                    SO_DatabaseInsertTask dbTask = new SO_DatabaseInsertTask(json, FormContentItem.class, 19, true, getActivity(), formItem.getId(), pageId);
                                    dbTask.executeContent();
                                } else {
                                    if (refreshAttempts < formItem.getFormrefreshtrycount()) {
                                        refreshAttempts++;
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DefaultHttpResponse response = new DefaultHttpResponse();
                                                response.setJSONOperation(ServiceRequest.postOp24WithUuid(formContentItem.getUrl(), pageId));
                                                CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (jsonResponse.getJSONOperation().getJSONOperationType() == 27) {
                    // A successful ping releases the held upload; without one, nothing happens.
                    if (saveRequest != null) {
                        saveRequest.execute();
                    }
                } else if (jsonResponse.getJSONOperation().getJSONOperationType() == 18) {
                    // The downloaded layout is written to the configuration file and then read
                    // back from it, so the online and offline paths build the form the same way.
                    try {
                        String json = new String(jsonResponse.getByteArray(), "UTF-8");
                        new ConfigurationSaveTask(json, formItem.getId(), getActivity()).startTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (jsonResponse.getJSONOperation().getJSONOperationType() == 17) {
                    // The reply is parsed into a FormItem and stored for the navigation item,
                    // which is 0 when the navigation item has no id. Code 14 then triggers the
                    // lookup again.
                    try {
                        FormItem formItem = FormItem.fromJson(new String(jsonResponse.getByteArray(), "UTF-8"));
                        SO_DatabaseInsertTask dbTask = null;
                        dbTask = new SO_DatabaseInsertTask(formItem, 14, navigationItem.getId() != null ? navigationItem.getId() : 0, pageId);
                        dbTask.executeContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (jsonResponse.getJSONOperation().getJSONOperationType() == 37) {
                    // An empty body falls back to requesting the layout without stored content; a
                    // non-empty body is stored for this definition and comes back as code 27.
                    try {
                        String json = new String(jsonResponse.getByteArray(), "UTF-8");
                        if (!json.isEmpty()) {
                            SO_DatabaseInsertTask dbTask = new SO_DatabaseInsertTask(formItem.getId(), json, FormContentItem.class, 27,
                                    true, getActivity(), pageId);
                            dbTask.executeContent();
                        } else {
                            requestFormUrl(formItem.getFormurl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (jsonResponse.getJSONOperation().getJSONOperationType() == 24) {
                    // A 403 on a poll, when not cancelled, deletes the local copy if it was ever
                    // stored (it has a local _id), closes this screen and opens a new empty form
                    // for the same definition. The navigation id falls back to navigationItemId
                    // when navigationItem is null.
                    if (!cancelRequested && jsonResponse.getStatusCode() == HttpErrorCode.kSO_ErrorCodes_403Forbidden.getResponseCode()) {
                        if (formContentItem != null && formContentItem.get_id() != null) {
                            AbstractDao<FormContentItem, Long> formContentItemDao = CoreApplication.getDaoSession().getFormContentItemDao();
                            formContentItemDao.delete(formContentItem);
                            formContentItem = null;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        FormFragment formFragment = new FormFragment();
                        Bundle args = new Bundle();
                        args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem != null ? navigationItem.getId() : navigationItemId);
                        formFragment.setFormItem(formItem);
                        args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_CreateLead", getActivity()));
                        formFragment.setArguments(args);
                        // The dirty flag is cleared before onBackPressed, so leaving does not open
                        // the unsaved-changes dialog.
                        FormBuilder.setDirty(false);
                        getActivity().onBackPressed();
                        BaseApplication.getEventBus().post(new FragmentConfig(formFragment, true));
                    } else {
                        MessageHelper.showSnackbar(coordinatorLayout, ResourceIds.STR_Error);
                    }
                } else {
                    MessageHelper.showSnackbar(coordinatorLayout, ResourceIds.STR_Error);
                }
            }
        }
    }

    /**
     * Type 19 results come from storing a polled server result. Flag 1 makes the whole form
     * read-only and hides the button; any other flag applies the server's disabled keys, if any,
     * and shows the button.
     */
    @Subscribe
    public void onFormDetailUpdateDatabaseEvent(FormContentInsertResult insertResult) {
        if (insertResult.getTag() != null && insertResult.getTag().equalsIgnoreCase(pageId)) {
            if (insertResult.getCode() == 19) {
                if (insertResult.getFlag() == 1) {
                    // FormReadOnly
                    formView.setReadonly();
                    if (fab != null) {
                        fab.setEnabled(false);
                        fab.hide();
                    }
                } else {
                    if (insertResult.getDisabledContentKeysJson() != null && !insertResult.getDisabledContentKeysJson().isEmpty()) {
                        formView.setDisabledContentKeysJson(insertResult.getDisabledContentKeysJson());
                    }
                    if (fab != null) {
                        fab.setEnabled(true);
                        fab.show();
                    }
                }
                // A report id of 0 or below keeps the current one.
                if (insertResult.getReportId() > 0) {
                    formView.setReportid(insertResult.getReportId());
                }
                // Images are then marked as saved, and the stored attributes are read back into
                // the fields through AttributesLoadTask; this needs formContentItem to be set.
                formView.setImagesAlreadySaved();
                new AttributesLoadTask(formContentItem.getIdentifier(), getActivity()).startTask();
            }
        }
    }

    /**
     * Runs only in one named environment, and only for events with a tag name and a positive tag
     * key. Title lookup is forced to the by-id query whenever stored content exists.
     */
    @Subscribe
    public void onFormSelectListAddedToLayoutEvent(SelectListAddedEvent selectListAddedEvent) {
        if(BaseApplication.getEnvironment().equals("success4YOU")) {
            if (selectListAddedEvent.getTagName() != null && selectListAddedEvent.getTagKey() > 0) {
                new SelectListTitleTask(
                        selectListAddedEvent.getTagName(),
                        selectListAddedEvent.getTagKey(),
                        formView,
                        selectListAddedEvent.getSelectedKeys(),
                        getActivity(),
                        formContentItem != null ? true : false).startTask();
            }
        }
    }

    /**
     * Position 1 opens the PIM list after its entries are loaded; any other position opens a plain
     * single-selection list right away.
     */
    @Subscribe
    public void onStartFormSelectListEvent(LayoutSelection layoutSelection) {
        if (layoutSelection.getPosition() == 1) {
            new SelectListLoadTask(layoutSelection.getLayoutItem(), layoutSelection.getValue()).startTask();
        } else {
            openSelectList(layoutSelection.getLayoutItem(), layoutSelection.getValue(), false, true, false, false, false);
        }
    }

    /**
     * Opens a media viewer over the attached files. Only files that exist become entries, and the
     * counter rises only for them, so ids stay contiguous: files [a, missing, b] give ids 0 and 1.
     * The start position is taken from the event's type value.
     */
    @Subscribe
    public void onFormShowPreviewEvent(FileUpload fileUpload) {
        if (fileUpload.getFiles() != null && fileUpload.getFiles().length > 0) {
            MediaDetailFragment fragment = new MediaDetailFragment();
            List<MediaItem2> items = new ArrayList<>();
            long counter = 0;
            File[] files = fileUpload.getFiles();
            for (File file : files) {
                if (file != null && file.exists()) {
                    items.add(
                            new SO_MediaItem(
                                    counter,
                                    Long.valueOf(0),
                                    fileUpload.getName(),
                                    null,
                                    file.getName(),
                                    0,
                                    null,
                                    null,
                                    null,
                                    null,
                                    file.getName(),
                                    "image/*",
                                    null,
                                    null,
                                    0,
                                    null,
                                    null,
                                    0,
                                    0
                            )
                    );
                    counter++;
                }
            }
            fragment.setItems(items);
            fragment.setRepeatEnabled(true);
            fragment.setShareEnabled(false);
            fragment.setStartPosition(fileUpload.getType());
            BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
        }
    }

    /**
     * Turns the data collected by the form view into a content item and starts the database
     * insert, which comes back as code 18 or 20.
     */
    @Subscribe
    public void onFormSaveDataCollectedEvent(ItemList itemList) {
        if (itemList.getFooter() != null && itemList.getFooter().equalsIgnoreCase(pageId)) {
            // A first save gets id -1, the identifier from the list title, creation time and
            // timestamp in seconds, read-only 0, and the parent id when this is a child form. An
            // existing item only gets a title when it has none.
            FormContentItem contentItem = formContentItem != null ? formContentItem : new FormContentItem();
            if (formContentItem == null) {
                contentItem.setId(-1L);
                contentItem.setIdentifier(itemList.getTitle());
                contentItem.setCreationtime(System.currentTimeMillis() / 1000);
                contentItem.setTimestamp(System.currentTimeMillis() / 1000);
                contentItem.setFormitemid(formItem.getId());
                contentItem.setTitle(itemList.getDescription());
                contentItem.setReadonly(0);
                if (parentId != -1) {
                    contentItem.setParentid(parentId);
                }
            } else {
                if (contentItem.getTitle() == null || contentItem.getTitle().isEmpty()) {
                    contentItem.setTitle(itemList.getDescription());
                }
            }
            // Status 1 is set on every save, both new and existing.
            contentItem.setStatus(1);

            List<MediaItem> mediaItems = null;

            List<MultipartPart> multipartParts = itemList.getItems();
            // The "attributes" part becomes the attribute string, and "mediaattributes" is a JSON
            // array whose entries with a name become media items. A malformed array is only
            // logged.
            for (MultipartPart part : multipartParts) {
                if (part.getFieldName().equalsIgnoreCase("attributes")) {
                    contentItem.setAttributesString(part.getContent());
                } else if (part.getFieldName().equalsIgnoreCase("mediaattributes")) {
                    try {
                        JSONArray jsonArray = new JSONArray(part.getContent());
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    if (jsonObject.has("name")) {
                                        if (mediaItems == null) {
                                            mediaItems = new ArrayList<>();
                                        }
                                        MediaItem currentItem = new MediaItem();
                                        currentItem.setName(jsonObject.getString("name"));
                                        mediaItems.add(currentItem);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (part.getFieldName().endsWith("_file")) {
                    // A part ending in _file marks the media item whose name matches the field
                    // name up to its last underscore as local-only, for example photo_1_file
                    // matches photo_1. This works only for parts that come after the
                    // mediaattributes part.
                    if (mediaItems != null && mediaItems.size() > 0) {
                        for (MediaItem item : mediaItems) {
                            if (item.getName().equals(part.getFieldName().substring(0, part.getFieldName().lastIndexOf("_")))) {
                                item.setLocalonly(1);
                                break;
                            }
                        }
                    }

                }
            }

            // Without media parts, the media list on an existing item is left as it was.
            if (mediaItems != null) {
                contentItem.setMediaattributes(mediaItems);
            }

            setFormContentItem(contentItem);

            // Several items go through code 20, which uploads to the action URL; a single item
            // goes through code 18, the normal save upload.
            if (itemList.isMultiple()) {
                SO_DatabaseInsertTask insertTask = new SO_DatabaseInsertTask(contentItem, 20,
                        itemList, getActivity(), pageId);
                insertTask.executeContent();
            } else {
                SO_DatabaseInsertTask insertTask = new SO_DatabaseInsertTask(contentItem, 18,
                        itemList, getActivity(), pageId);
                insertTask.executeContent();
            }
        }
    }

    /**
     * Clears the static toolbar container that an earlier form screen may have set; onCreateView
     * sets it again when this layout has one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormBuilder.setToolbarContainer(null);
    }

    /**
     * Inflates the form layout into the base fragment's content container and reads the arguments.
     * When there is no content container, the scroll view, form container and arguments are all
     * left unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_form, contentContainer, true);
            scrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.fragment_form_nestedscrollview);
            formContainer = (LinearLayout) contentContainer.findViewById(ViewIds.fragment_form_contentcontainer);
            updateSubmitIcon();

            Bundle fragmentArgs = getArguments();
            if (fragmentArgs != null) {
                loadOwnFormItem = fragmentArgs.getBoolean("SO_FormFragment_LoadOwnFormItem", false);
                parentId = fragmentArgs.getLong("SO_FormFragment_ParentId", -1);
            }
        }

        if (rootView != null) {
            // Waits for a layout pass in which the form container has a height, then removes
            // itself. If the container minus the toolbar height is taller than the scroll view,
            // bottom padding of the default fab padding size is added outside the clip area. Any
            // failure is only logged.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (formContainer.getHeight() > 0) { // only once the container has been laid out
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if ((formContainer.getHeight() - getToolbar().getHeight()) > scrollView.getHeight()) {
                                scrollView.setClipToPadding(false);
                                scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                scrollView.setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(
                                        DimenIds.default_fab_bottom_padding
                                ));
                            }
                        }
                    } catch (Exception e) {
                        Log.w("FormFragment", "OnGlobalLayoutListener in FormFragment registered an error");
                    }
                }
            });
        }

        // The bottom toolbar container is shown for every form screen.
        bottomToolbarContainer.setVisibility(View.VISIBLE);

        // The toolbar container is handed to FormBuilder only when it exists and is a
        // RelativeLayout.
        if (rootView != null && rootView.findViewById(ViewIds.toolbar_container) != null
                && rootView.findViewById(ViewIds.toolbar_container) instanceof RelativeLayout) {
            FormBuilder.setToolbarContainer((RelativeLayout) rootView.findViewById(ViewIds.toolbar_container));
        }

        return rootView;
    }

    /**
     * The form view leaves the bus and is set to null before the base view is torn down, so late
     * events and tasks that test formView skip it.
     */
    @Override
    public void onDestroyView() {
        if (formView != null) {
            formView.unregisterWithBus();
            formView = null;
        }
        super.onDestroyView();
    }

}
