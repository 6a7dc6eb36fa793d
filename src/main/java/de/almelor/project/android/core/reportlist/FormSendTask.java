/*
 * Builds the multipart body for uploading one saved form entry and hands it to a
 * MultipartUploadTask. doInBackground runs on a worker thread. It collects the entry's server id
 * and identifier, an attributes file from internal storage, and the media rows stored for this
 * entry in the database. onPostExecute then runs on the main thread. It starts the upload to the
 * form item's save URL, passing the app event bus, the connection configurator and a request built
 * from the form item id and entry identifier. executeParallel runs the task on the shared thread
 * pool instead of the serial default executor.
 */
package de.almelor.project.android.core.reportlist;

import android.content.Context;
import android.os.AsyncTask;

import app.base.BaseApplication;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.database.FormItem;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.MediaItemDao;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.FileHelper;

import net.jalvovia.multipart.MultipartPart;
import net.jalvovia.multipart.MultipartUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormSendTask extends AsyncTask<Void, Void, List<MultipartPart>> 
{
    private FormContentItem formContentItem;
    private FormItem formItem;
    private MultipartUploadTask.ConnectionConfigurator callback;
    private Context context;
    
    public FormSendTask(final FormContentItem formContentItem, final FormItem formItem, final Context context, final MultipartUploadTask.ConnectionConfigurator callback)
    {
        this.formContentItem = formContentItem;
        this.formItem = formItem;
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    protected List<MultipartPart> doInBackground(Void... params)
    {
        final List<MultipartPart> parts = new ArrayList<MultipartPart>();
        
        // -1 marks an item without a server id
        if (formContentItem.getId().longValue() != -1L)
        {
            parts.add(MultipartPart.createStringPart("id", Long.toString(formContentItem.getId().longValue())));
        }
        parts.add(MultipartPart.createStringPart("identifier", formContentItem.getIdentifier()));

        // The file is named after the identifier, so identifier abc reads abc_attrs.acc. A null or
        // empty result adds no attributes part.
        final String attributesFileName = String.format("%s_attrs.acc", formContentItem.getIdentifier());
        final String attributes = FileHelper.readInternalFile(attributesFileName, context);

        if (attributes != null && attributes.length() > 0)
            parts.add(MultipartPart.createStringPart("attributes", attributes));

        // Media rows are linked through the entry's local _id, not the server id checked above.
        QueryBuilder<MediaItem> mia_dao_q = CoreApplication.getDaoSession().getMediaItemDao().queryBuilder();
        mia_dao_q.where(MediaItemDao.Properties.Formcontentitemid.eq(formContentItem.get_id()));
        List<MediaItem> media_items = mia_dao_q.build().list();
        if (media_items != null && media_items.size() > 0)
        {
            // A JSONException ends media handling, but the parts gathered so far are still
            // returned and uploaded.
            try
            {
                JSONArray mediaInfos = new JSONArray();
                HashMap<String, String> mediaFiles = new HashMap<String, String>();
                for (MediaItem mi : media_items)
                {
                    // Every media item is listed by name in mediaattributes. Only items with
                    // localonly equal to 1 are also attached as files from the app's files
                    // directory.
                    JSONObject info = new JSONObject();
                    info.put("name", mi.getName());
                    mediaInfos.put(info);
                    if (mi.getLocalonly() != null && mi.getLocalonly().intValue()  == 1)
                    {
                        File localFile = new File(context.getFilesDir(), mi.getName());
                        // The map is keyed by name, so media items sharing a name yield a single
                        // file part.
                        mediaFiles.put(mi.getName(), localFile.getAbsolutePath());
                    }
                }
                if (mediaInfos.length() > 0)
                    parts.add(MultipartPart.createStringPart("mediaattributes", mediaInfos.toString()));


                if (mediaFiles.size() > 0)
                {
                    // HashMap iteration order is unspecified, so file parts have no fixed order. A
                    // name containing _businesscard goes to field businesscard, and every other
                    // file goes to attachment[].
                    for (String key : mediaFiles.keySet())
                    {
                        parts.add(MultipartPart.createFilePart(mediaFiles.get(key), key, (key.contains("_businesscard") ? "businesscard" : "attachment[]")));
                    }
                }
            }
            catch (JSONException e)
            {}
        }
        return parts;
    }
    
    public void executeParallel(Void... params)
    {
        // Without this, the task would queue behind other AsyncTasks on the serial default
        // executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
    
    @Override
    protected void onPostExecute(List<MultipartPart> result)
    {
        // These values identify the form and entry in the request built by
        // ServiceRequest.createOp28WithInfo.
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("FormItemId", formContentItem.getFormitemid());
        info.put("FormContentItemIdentifier", formContentItem.getIdentifier());
        final MultipartUploadTask task = new MultipartUploadTask(formItem.getSaveurl(), result,
                                                                 ServiceRequest.createOp28WithInfo(info), BaseApplication.getEventBus(), context,
                                                                true, callback);
        task.executeInParallel();
    }
}
