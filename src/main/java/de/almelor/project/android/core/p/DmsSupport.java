/*
 * Supports document storage in three ways: wiring a DmsDatabase's uploader to its delegates, a
 * background task that marks uploaded files as deleted locally once they are older than their
 * configuration's auto-delete time, and a field-by-field mapping of a stored DMSConfiguration into
 * an SO_DMSConfigurationItem. The task reads configurations through the BaseApplication DAO
 * session and folder items through the BaseApp session. It posts a PlaceholderResult on the event
 * bus after every run, whether or not anything was marked.
 */
package de.almelor.project.android.core.p;

import android.content.Context;
import android.os.AsyncTask;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.account.AccountController;
import de.almelor.project.android.core.account.FlavorStorage;
import de.almelor.project.android.core.database.DMSConfiguration;
import de.almelor.project.android.smingo_dms.database.DMSStorageFolderItemDao;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSConfigurationItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSProvider;
import de.almelor.project.android.smingo_valvono.gson.SO_DocScannerConfiguration;

import de.almelor.project.android.core.CoreApplication;
import app.config.BaseApp;
import app.dms.storage.DmsDatabase;
import app.dms.storage.PimcoreUploader;
import dms.result.PlaceholderResult;
import dms.service.DmsService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DmsSupport {

    /**
     * Both delegates share the new database's session: FlavorStorage acts as the DMS service and
     * keeps local data, and AccountController is the mail uploader, set offline.
     */
    public static DmsDatabase createUploadManager(Context context, String defaultServiceConfigurationKey){

        DmsDatabase result = new DmsDatabase(context);

        FlavorStorage pc = new FlavorStorage(context, result.getSession(), defaultServiceConfigurationKey);

        DmsService dmsService = pc;

        pc.setKeepLocalData(true);

        PimcoreUploader mailUploader = new AccountController(context, result.getSession());
        mailUploader.setOffline(true);

        // Registers both delegates, then picks the active one: the mail uploader for one named
        // environment, the DMS service for every other.
        result.getUploader().setDelegates(dmsService, mailUploader);

        if(CoreApplication.getEnvironment().equals("kreisborken")) {
            result.getUploader().setDelegate(mailUploader);
        }
        else{
            result.getUploader().setDelegate(dmsService);
        }

        return result;

    }

    /**
     * Start it with runOnThreadPool so it runs on the shared pool executor; the configurations
     * field holds the list loaded by the latest run.
     */
    public static class AutoDeleteTask extends AsyncTask<Void, Void, Void> {

        private List<DMSConfiguration> configurations;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // Any exception in the scan is caught and printed, so items already updated stay
                // marked and onPostExecute still posts its event.
                if(BaseApplication.getDaoSession() != null){
                    AbstractDao dmsConfigurationDao = BaseApplication.getDaoSession().getDMSConfigurationDao();
                    if (dmsConfigurationDao != null){
                        configurations = dmsConfigurationDao.loadAll();

                        AbstractDao<StorageFolderItem, String> storageFolderDao = BaseApp.getSession().getSession().getFolderItemDao();

                        if (configurations != null && configurations.size() > 0 && BaseApp.getSession() != null && BaseApp.getSession().getSession() != null){
                            if (storageFolderDao != null) {
                                for(DMSConfiguration config : configurations){

                                    // A null or non-positive auto-delete time turns the cleanup
                                    // off for that configuration. The value is compared with a
                                    // millisecond difference, so 86400000 means one day: an item
                                    // uploaded at T and checked at T+90000000 is marked.
                                    if(config.getAutodeletetime() != null && config.getAutodeletetime() > 0){

                                        List<StorageFolderItem> files = new ArrayList<>();

                                        // For storage type 3, the candidate files sit directly
                                        // under the configuration's id. Every other type first
                                        // finds the folder item whose parent id equals the
                                        // configured folder name, then takes that folder's
                                        // children.
                                        if (config.getStoragetype() == 3){

                                            QueryBuilder<StorageFolderItem> query = storageFolderDao.queryBuilder();

                                            // Candidates are items that are files (IsFile 1),
                                            // already uploaded (IsUploaded 1) and not yet
                                            // processed (IsProcessed 0).
                                            query.where(
                                                    DMSStorageFolderItemDao.Properties.ParentItemId.eq(config.getId()),
                                                    DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                                                    DMSStorageFolderItemDao.Properties.IsProcessed.eq(0),
                                                    DMSStorageFolderItemDao.Properties.IsUploaded.eq(1)
                                            );

                                            files = query.list();

                                        }
                                        else{

                                            // look up the folder item first, then its uploaded files
                                            QueryBuilder<StorageFolderItem> query = storageFolderDao.queryBuilder();

                                            query.where(
                                                    DMSStorageFolderItemDao.Properties.ParentItemId.eq(config.getFoldername())
                                            );

                                            // limit(1) keeps unique() from failing when several
                                            // items share that parent; the first match is used.
                                            query.limit(1);

                                            StorageFolderItem folder = query.build().unique();

                                            if (folder != null && folder.getItemId() != null && !folder.getItemId().isEmpty()){

                                                QueryBuilder<StorageFolderItem> q = storageFolderDao.queryBuilder();

                                                q.where(
                                                        DMSStorageFolderItemDao.Properties.ParentItemId.eq(folder.getItemId()),
                                                        DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                                                        DMSStorageFolderItemDao.Properties.IsProcessed.eq(0),
                                                        DMSStorageFolderItemDao.Properties.IsUploaded.eq(1)
                                                );

                                                files = q.build().list();

                                            }

                                        }

                                        if(files.size() > 0){
                                            for(StorageFolderItem f : files){
                                                // Items without an upload timestamp never expire.
                                                if(f.getUploadTimestamp() != null){
                                                    if(System.currentTimeMillis() - f.getUploadTimestamp() > config.getAutodeletetime()){
                                                        // Only flags the row and saves it; no file is
                                                        // removed here.
                                                        f.setIsDeletedLocally(1);
                                                        storageFolderDao.update(f);
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // Runs on the main thread after each run, so listeners can refresh once the scan has
            // finished.
            PlaceholderResult e = new PlaceholderResult();
            CoreApplication.getEventBus().post(e);

        }

        public void runOnThreadPool(Void... inputs) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputs);
        }
    }

    /**
     * Copies the fields one to one and groups the provider fields into an SO_DMSProvider. The
     * scanner configuration JSON is parsed only when present and is null otherwise.
     */
    public static SO_DMSConfigurationItem toConfigurationItem(DMSConfiguration i){

        SO_DMSConfigurationItem result = new SO_DMSConfigurationItem(
                i.getId(),
                i.getInputtype(),
                i.getTimestamp(),
                i.getFoldername(),
                i.getStoragetype(),
                i.getPredefinedfilenameformat(),
                i.getAlwaysshowhelp(),
                i.getShowhelpbutton(),
                i.getHelptitle(),
                i.getHelpcontent(),
                i.getHelpurl(),
                i.getDocscanaddadditionalpagesmessage(),
                i.getUploadneedsuserreview(),
                i.getReadonly(),
                new SO_DMSProvider(i.getProvidershortname(), i.getProviderservicekey(), i.getProviderdeliveryvalues()),
                i.getDocscannerconfigurationjson() != null ? SO_DocScannerConfiguration.fromJson(i.getDocscannerconfigurationjson()) : null,
                i.getSaveurl(),
                i.getAutodeletetime()
        );

        return result;
    }

}
