/*
 * Parses one DMS configuration entry from JSON and holds it. fromJson builds a Gson that uses
 * CustomDeserializer, which reads each key through JsonHelper, converts autodeletetime from
 * seconds to milliseconds, and hands the nested provider and docscanner objects to their own
 * fromJson parsers. The inputtype int is a bit set of DocumentSource values: the is…InputEnabled
 * checks test its bits, and getInputTypeBottomSheetItems turns the set bits into bottom sheet
 * entries. Some int flags, such as readonly and uploadneedsuserreview, count as true only when
 * they equal 1. getSaveUrl fulfils the SaveUrlSource interface.
 */
package de.almelor.project.android.smingo_dms.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.smingo_valvono.gson.SO_DocScannerConfiguration;

import app.settings.model.api.SaveUrlSource;
import app.ui.bottomsheet.BottomSheetItem;
import app.base.lib.core.config.DrawableIds;
import app.config.StringIds;
import auth.model.DocumentSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SO_DMSConfigurationItem implements SaveUrlSource
{
    /**
     * Used by the deserializer, which creates an empty item and then fills it through the setters.
     */
    public SO_DMSConfigurationItem(){}

    /**
     * Builds a new Gson on every call with CustomDeserializer registered. Key mapping is therefore
     * decided by the deserializer below, not by Gson's default field matching.
     */
    public static SO_DMSConfigurationItem fromJson(String jsonString)
    {
        Gson gson =
                new GsonBuilder()
                        .registerTypeAdapter(SO_DMSConfigurationItem.class,
                                new SO_DMSConfigurationItem.CustomDeserializer() )
                        .create();

        return gson.fromJson(jsonString, SO_DMSConfigurationItem.class);
    }

    /**
     * The context argument is never used. Nested objects are turned back into strings and parsed
     * by their own fromJson methods.
     */
    public static class CustomDeserializer implements JsonDeserializer<SO_DMSConfigurationItem>
    {
        @Override
        public SO_DMSConfigurationItem deserialize(JsonElement json, Type typeOfT,
                                                   JsonDeserializationContext context)
        {
            SO_DMSConfigurationItem dc = new SO_DMSConfigurationItem();

            // getAsJsonObject throws IllegalStateException when the top-level JSON is not an
            // object, so input such as an array fails here.
            JsonObject jo = json.getAsJsonObject();

            dc.setId(JsonHelper.getLong(jo, "id"));
            // A missing inputtype falls back to 1 rather than 0, so an item with no key still has
            // one input bit set.
            dc.setInputType(JsonHelper.getIntOrDefault(jo, "inputtype", 1));
            dc.setTimestamp(JsonHelper.getLong(jo, "timestamp"));
            dc.setTitle(JsonHelper.getString(jo, "title"));
            dc.setFoldername(JsonHelper.getString(jo, "foldername"));
            dc.setStoragetype(JsonHelper.getInt(jo, "storagetype"));
            dc.setPredefinedFilenameFormat(JsonHelper.getString(jo, "predefinedFilenameFormat"));
            dc.setAlwaysShowHelp(JsonHelper.getInt(jo, "alwaysShowHelp"));
            dc.setShowHelpButton(JsonHelper.getInt(jo, "showHelpButton"));
            dc.setDocscanaddadditionalpagesmessage(JsonHelper.getString(jo,
                    "docscanaddadditionalpagesmessage"));
            dc.setHelpTitle(JsonHelper.getString(jo, "helpTitle"));
            dc.setHelpContent(JsonHelper.getString(jo, "helpContent"));
            dc.setHelpUrl(JsonHelper.getString(jo, "helpUrl"));
            // Both flags default to 0 when absent. isUploadNeedsUserReview and isReadOnly treat
            // only the exact value 1 as true.
            dc.setUploadNeedsUserReview(JsonHelper.getIntOrDefault(jo, "uploadneedsuserreview", 0));
            dc.setReadOnly(JsonHelper.getIntOrDefault(jo, "readonly", 0));

            // Multiply with 1000 to get milliseconds
            long autoDeleteTime = JsonHelper.getLongOrDefault(jo, "autodeletetime", 0L) * 1000L;
            // Example: autodeletetime 3600 in the JSON is stored as 3600000. A missing key gives
            // 0.
            dc.setAutoDeleteTime(autoDeleteTime);

            // The provider object is re-serialized and parsed by SO_DMSProvider.fromJson, so that
            // class's deserializer handles its deliveryvalues. When getObject returns null,
            // provider stays null.
            JsonElement providerJson = JsonHelper.getObject(jo, "provider");
            if (providerJson != null)
            {
                dc.setProvider(SO_DMSProvider.fromJson(providerJson.toString()) );
            }

            // Same pattern as provider: when getObject returns null, docscanner stays null and
            // getDocScannerConfiguration returns null.
            JsonElement docScannerJson = JsonHelper.getObject(jo, "docscanner");
            if (docScannerJson != null)
            {
                dc.setDocScannerConfiguration(
                        SO_DocScannerConfiguration.fromJson(docScannerJson.toString() ) );
            }

            // Backs getSaveUrl, the SaveUrlSource method.
            dc.setSaveUrl(JsonHelper.getString(jo, "saveUrl"));

            return dc;
        }
    }

    /**
     * Exposed through getItemID.
     */
    private long id;
    /**
     * Bit set of DocumentSource values, read by the three is…InputEnabled methods.
     */
    private int inputtype;
    private long timestamp;
    private String title;
    private String foldername;
    private int storagetype;
    private String predefinedFilenameFormat;
    /**
     * alwaysShowHelp and showHelpButton are kept as raw ints with no boolean accessor, unlike
     * readOnly, so callers interpret the value themselves.
     */
    private int alwaysShowHelp;
    private int showHelpButton;
    private String helpTitle;
    private String helpContent;
    private String helpUrl;

    private String docscanaddadditionalpagesmessage;

    /**
     * Null when the JSON has no provider object.
     */
    private SO_DMSProvider provider;
    private SO_DocScannerConfiguration docscanner;

    private int uploadNeedsUserReview;
    private int readOnly;

    private String saveUrl;
    /**
     * Held in milliseconds; the deserializer multiplies the JSON value before storing it.
     */
    private long autodeletetime;

    public int getAlwaysShowHelp()
    {
        return alwaysShowHelp;
    }

    /**
     * @return  Milliseconds, default: 0
     */
    public long getAutoDeleteTime()
    {
        return autodeletetime;
    }

    public SO_DocScannerConfiguration getDocScannerConfiguration()
    {
        return docscanner;
    }

    public String getDocscanaddadditionalpagesmessage()
    {
        return docscanaddadditionalpagesmessage;
    }

    public String getFolderName()
    {
        return foldername;
    }

    public String getHelpContent()
    {
        return helpContent;
    }

    public String getHelpTitle()
    {
        return helpTitle;
    }

    public String getHelpUrl()
    {
        return helpUrl;
    }

    public int getInputType()
    {
        return inputtype;
    }

    /**
     * Returns input type specific items for a bottom sheet dialog
     */
    public List<BottomSheetItem> getInputTypeBottomSheetItems(
            ItemClickListener<BottomSheetItem> itemClickListener)
    {
        // Entries are added in a fixed order: document scanner, then camera, then video. Each is
        // tagged with its DocumentSource so the shared click listener can tell them apart. With no
        // matching bit set, the list is empty, not null.
        List<BottomSheetItem> list = new ArrayList<>();

        if (isDocscannerInputEnabled() )
        {
            list.add(new BottomSheetItem(StringIds.STR_Document,
                    DrawableIds.icon_inputtype_document, itemClickListener, DocumentSource.DOCSCANNER) );
        }

        if (isCameraInputEnabled() )
        {
            list.add(new BottomSheetItem(StringIds.STR_Camera,
                    DrawableIds.icon_inputtype_camera, itemClickListener, DocumentSource.CAMERA) );
        }

        if (isVideoInputEnabled() )
        {
            list.add(new BottomSheetItem(StringIds.STR_Video,
                    DrawableIds.icon_inputtype_video, itemClickListener, DocumentSource.VIDEO) );
        }

        return list;
    }

    public long getItemID()
    {
        return id;
    }

    public String getPredefinedFilenameFormat()
    {
        return predefinedFilenameFormat;
    }

    public SO_DMSProvider getProvider()
    {
        return provider;
    }

    @Override
    public String getSaveUrl()
    {
        return this.saveUrl;
    }

    public int getShowHelpButton()
    {
        return showHelpButton;
    }

    public int getStorageType()
    {
        return storagetype;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isCameraInputEnabled()
    {
        // Masks inputtype with the camera value and requires every bit of that value to be set.
        // Example: if the value were 4, inputtype 5 (binary 101) passes and 3 (binary 011) fails.
        return (inputtype & DocumentSource.CAMERA.getValue() ) == DocumentSource.CAMERA.getValue();
    }

    public boolean isDocscannerInputEnabled()
    {
        return (inputtype & DocumentSource.DOCSCANNER.getValue() ) == DocumentSource.DOCSCANNER
                .getValue();
    }

    public boolean isOnlyOneInputTypeEnabled()
    {
        // True when exactly one of the three sources is enabled. None, two or three enabled gives
        // false. Bits outside the three values are ignored.
        return (isCameraInputEnabled() && !isDocscannerInputEnabled() && !isVideoInputEnabled() )
                || (!isCameraInputEnabled() && isDocscannerInputEnabled() && !isVideoInputEnabled() )
                || (!isCameraInputEnabled() && !isDocscannerInputEnabled() && isVideoInputEnabled() );
    }

    public boolean isReadOnly()
    {
        // Only exactly 1 counts, so stored values such as 2 or -1 read as false.
        return this.readOnly == 1;
    }

    public boolean isUploadNeedsUserReview()
    {
        return this.uploadNeedsUserReview == 1;
    }

    public boolean isVideoInputEnabled()
    {
        return (inputtype & DocumentSource.VIDEO.getValue()) == DocumentSource.VIDEO.getValue();
    }

    public void setAlwaysShowHelp(int alwaysShowHelp)
    {
        this.alwaysShowHelp = alwaysShowHelp;
    }

    /**
     * @param autoDeleteTime    Milliseconds, default: 0
     */
    public void setAutoDeleteTime(long autoDeleteTime)
    {
        this.autodeletetime = autoDeleteTime;
    }

    public void setDocScannerConfiguration(SO_DocScannerConfiguration docscanner)
    {
        this.docscanner = docscanner;
    }

    public void setDocscanaddadditionalpagesmessage(String docscanaddadditionalpagesmessage)
    {
        this.docscanaddadditionalpagesmessage = docscanaddadditionalpagesmessage;
    }

    public void setFoldername(String foldername)
    {
        this.foldername = foldername;
    }

    public void setHelpContent(String helpContent)
    {
        this.helpContent = helpContent;
    }

    public void setHelpTitle(String helpTitle)
    {
        this.helpTitle = helpTitle;
    }

    public void setHelpUrl(String helpUrl)
    {
        this.helpUrl = helpUrl;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * No range check: any int is stored, and only its bits matter to the input checks.
     */
    public void setInputType(int inputType)
    {
        this.inputtype = inputType;
    }

    public void setPredefinedFilenameFormat(String predefinedFilenameFormat)
    {
        this.predefinedFilenameFormat = predefinedFilenameFormat;
    }

    public void setProvider(SO_DMSProvider provider)
    {
        this.provider = provider;
    }

    public void setReadOnly(int readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setSaveUrl( String saveUrl )
    {
        this.saveUrl = saveUrl;
    }

    public void setShowHelpButton(int showHelpButton)
    {
        this.showHelpButton = showHelpButton;
    }

    public void setStoragetype(int storagetype)
    {
        this.storagetype = storagetype;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUploadNeedsUserReview(int uploadNeedsUserReview)
    {
        this.uploadNeedsUserReview = uploadNeedsUserReview;
    }

    /**
     * Sets every field except title, which has no parameter and stays null until setTitle.
     * autoDeleteTime is stored as given, with no seconds-to-milliseconds conversion.
     */
    public SO_DMSConfigurationItem(long id, int inputtype, long timestamp, String foldername,
                                   int storagetype,
                                   String predefinedFilenameFormat,
                                   int alwaysShowHelp, int showHelpButton, String helpTitle,
                                   String helpContent,
                                   String helpUrl,
                                   String docscanaddadditionalpagesmessage, int uploadNeedsUserReview,
                                   int readOnly, SO_DMSProvider provider,
                                   SO_DocScannerConfiguration docscanner, String saveUrl,
                                   long autoDeleteTime)
    {
        this.id = id;
        this.inputtype = inputtype;
        this.timestamp = timestamp;
        this.foldername = foldername;
        this.storagetype = storagetype;
        this.predefinedFilenameFormat = predefinedFilenameFormat;
        this.alwaysShowHelp = alwaysShowHelp;
        this.showHelpButton = showHelpButton;
        this.helpTitle = helpTitle;
        this.helpContent = helpContent;
        this.helpUrl = helpUrl;
        this.uploadNeedsUserReview = uploadNeedsUserReview;
        this.readOnly = readOnly;
        this.provider = provider;
        this.docscanaddadditionalpagesmessage = docscanaddadditionalpagesmessage;
        this.docscanner = docscanner;
        this.saveUrl = saveUrl;
        this.autodeletetime = autoDeleteTime;
    }
}
