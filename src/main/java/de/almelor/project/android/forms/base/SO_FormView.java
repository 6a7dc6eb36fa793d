/*
 * Builds a data-driven form inside a vertical LinearLayout and handles its whole life cycle.
 * CreateFormTask turns layout JSON (plus optional content JSON) into a view tree through
 * FormBuilder. RefreshFormTask later refills, disables or marks fields, CheckFormRequiredTask
 * validates required fields, and SaveFormTask gathers field values into multipart parts. Each
 * field is found through its plain String tag, which holds the field key, while id-keyed tags
 * carry metadata such as select-list keys, selection flags and file paths. Results leave through
 * the app event bus (TitleValue, LabelValue, ItemList, RefillFinishedEvent), and external camera,
 * file, contact, canvas and scan requests share state across onFormPrepareIntentEvent,
 * onPermissionEvent and intentResult through the intent fields and PermissionHelper. The view
 * registers on the bus when constructed, so its owner must call unregisterWithBus when done and
 * forward onResume and onPause for GPS listening.
 */
package de.almelor.project.android.forms.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;
import com.onegravity.rteditor.api.format.RTFormat;

import de.almelor.project.android.baseui.canvas.CanvasExportMode;
import de.almelor.project.android.baseui.canvas.CanvasFragment;
import de.almelor.project.android.baseui.gson.SO_CanvasConfiguration;
import de.almelor.project.android.baseui.richtext.SO_RichTextEditText;
import de.almelor.project.android.baseui.spinner.SO_Spinner;
import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.forms.gson.SO_FormSingleContactItem;
import de.almelor.project.android.forms.gson.SO_FormValuesItem;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LocationHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.helper.TextHelper;
import de.almelor.project.android.location.base.SO_MapView;
import de.almelor.project.android.smingo_codescan.gson.ScannerConfig;

import app.base.BaseApplication;
import app.base.event.ActivityResult;
import app.base.event.FragmentConfig;
import app.base.event.PermissionsResult;
import app.resources2.ScanHelper;
import app.result.parse.WifiConfig;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;
import app.forms.model2.CheckedValue;
import app.forms.event.RefillFinishedEvent;
import app.forms.model2.FieldSettings;
import app.forms.model2.FormFieldInfo;
import app.forms.model2.ItemList;
import app.forms.model2.LabelValue;
import app.forms.model2.ListRow;
import app.forms.model2.MapViewHolder;
import app.forms.model2.TitleValue;
import app.forms.model2.ValueHolder;
import app.forms.model2.ValuesField;
import app.forms.model.FormContactType;
import gps.helper.GpsHelper;
import net.jalvovia.multipart.MultipartPart;
import app.ui.base.BaseActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives GPS on/off changes through GpsHelper; the listener is attached in onResume and removed
 * in onPause, so nothing arrives between a pause and the next resume.
 */
public class SO_FormView extends LinearLayout implements GpsHelper.GpsStatusListener {
    public static final String SIGNATURE_IDENTIFIER = "signature";
    /**
     * Form identifier sent as the "identifier" part on save and used to name scanned code images
     * as "<uuid>_code". Every constructor and setUuid replace a null or empty value with a random
     * UUID, so none of them leave it null or empty.
     */
    protected String uuid;
    /**
     * Server id of an already saved report; -1 means none, and saveForm then sends no "id" part.
     */
    protected long reportid;
    /**
     * Target file path handed over in FormFieldInfo.getDescription(). intentResult falls back to
     * it when the activity result carries no items, and onFormImageSizeSelectedEvent uses it as
     * the base of the stored file name before clearing it.
     */
    protected String photoIntentPath;
    /**
     * Per-request image limits, -1 by default. onFormPrepareIntentEvent fills them from the
     * request and intentResult passes them to FormBuilder.processPhoto.
     */
    protected int ocrresolution = -1;
    protected int maxfilesize = -1;
    protected int minResolution = -1;
    protected int maxResolution = -1;
    /**
     * Field key (plain view tag) of the field whose external request is in flight. intentResult
     * does nothing unless it is non-empty and a view with that tag still exists in this form.
     */
    protected String tagIntentIdentifier;
    /**
     * Handed to BaseActivity.setCurrentActionFragment just before an activity is started for a
     * result.
     */
    protected Fragment formFragment;
    /**
     * Read-only flag passed to FormBuilder when the form is built; changing it through
     * setReadonly(int) only takes effect on the next build.
     */
    protected int readonly = 0;
    /**
     * Last layout JSON passed to setJsonString or setContentJsonString.
     */
    protected String layoutJson;
    /**
     * Parent report id; -1 means no parent, and then no "parentid" part is sent.
     */
    protected long parentReportId = -1;
    /**
     * Identifies the hosting form fragment. It is copied into posted events and compared by
     * several handlers so that one form view ignores events meant for another. The XML
     * constructors leave it null, and since equalsIgnoreCase(null) is false, those handlers then
     * never match.
     */
    protected String formFragmentUuid;
    /**
     * True while a pager page switch towards a missing required field is pending; set by the
     * required-field dialog and cleared after the field is selected in onFormPageSwitchedEvent.
     */
    protected boolean avoidHideKeyboard = false;
    /**
     * Missing required field that waits for the page switch to finish; onFormPageSwitchedEvent
     * consumes it once and sets it back to null.
     */
    View tempMissingView;
    protected boolean useRecordPagerTabStrip = false;
    /**
     * Set on the background thread by CreateFormTask when any layout item in the tree has a
     * contact type other than None; read through isContainsContactExportFields.
     */
    protected boolean containsContactExportFields = false;
    /**
     * Created in every constructor; onResume starts listening and onPause stops it.
     */
    private GpsHelper gpsHelper;
    /**
     * Scanner settings of the code-scan field whose scan is running. After the scan they are used
     * to map scanned values onto fields, and then they are reset to null.
     */
    private ScannerConfig codeScanConfig;
    /**
     * Set when the location settings dialog is shown, so onResume can retry map setup once the
     * user returns.
     */
    protected boolean onLocationSettingsRequested = false;
    /**
     * Keys handed to FormBuilder with the layout. Only setContentJsonString passes them;
     * setJsonString builds with null.
     */
    protected List<String> disabledContentKeys;

    /**
     * Creates a new, unsaved form with a fresh random uuid and reportid -1. The view is registered
     * on the event bus here, before the fields below are set, so it can receive events from
     * construction onward.
     */
    public SO_FormView(Context context, long parentReportId, String formFragmentUuid) {
        super(context);
        setOrientation(VERTICAL);
        registerWithBus();
        this.uuid = UUID.randomUUID().toString();
        this.reportid = -1;
        this.formFragmentUuid = formFragmentUuid;
        this.parentReportId = parentReportId;
        gpsHelper = new GpsHelper(context);

    }

    /**
     * Opens an existing report. It keeps the given uuid unless that is null or empty, and stores
     * the read-only flag and disabled keys used when the form is built.
     */
    public SO_FormView(Context context, String uuid, int readonly, List<String> disabledContentKeys, long reportid, long parentReportId, String formFragmentUuid) {
        super(context);
        setOrientation(VERTICAL);
        registerWithBus();
        if (uuid != null && !uuid.isEmpty()) {
            this.uuid = uuid;
        } else {
            this.uuid = UUID.randomUUID().toString();
        }
        this.reportid = reportid;
        this.readonly = readonly;
        this.disabledContentKeys = disabledContentKeys;
        this.parentReportId = parentReportId;
        this.formFragmentUuid = formFragmentUuid;
        gpsHelper = new GpsHelper(context);
    }

    /**
     * XML inflation constructor; formFragmentUuid stays null and both report ids are -1.
     */
    public SO_FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        registerWithBus();
        this.uuid = UUID.randomUUID().toString();
        this.reportid = -1;
        this.parentReportId = -1;
        gpsHelper = new GpsHelper(context);
    }

    /**
     * Styled XML inflation constructor with the same defaults as the two-argument one.
     */
    public SO_FormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        registerWithBus();
        this.uuid = UUID.randomUUID().toString();
        this.reportid = -1;
        this.parentReportId = -1;
        gpsHelper = new GpsHelper(context);
    }

    /**
     * Parses the layout and builds the whole field tree off the UI thread, then swaps it into this
     * view on the UI thread. It always ends by posting TitleValue for its fragment id.
     */
    private class CreateFormTask extends AsyncTask<Void, Void, ViewGroup> {
        private String jsonString;
        private String uuid;
        private String jsonContentString;
        private List<String> disabledContentKeys;
        private String formFragmentUuid;
        private JSONObject jsonObject;

        private CreateFormTask(String jsonString, String uuid, String formFragmentUuid) {
            this.jsonString = jsonString;
            this.uuid = uuid;
            // The layout-only constructor builds an empty form, with no content JSON and no
            // disabled keys.
            this.jsonContentString = null;
            this.disabledContentKeys = null;
            this.formFragmentUuid = formFragmentUuid;
        }

        private CreateFormTask(String jsonString, String jsonContentString, String uuid, List<String> disabledContentKeys, String formFragmentUuid) {
            this.jsonString = jsonString;
            this.jsonContentString = jsonContentString;
            this.uuid = uuid;
            this.disabledContentKeys = disabledContentKeys;
            this.formFragmentUuid = formFragmentUuid;
        }

        /**
         * Runs on the shared thread pool instead of AsyncTask's default serial executor, so this
         * task does not wait behind other queued tasks.
         */
        public void executeContent(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the build. The editing flag in FormBuilder is set from
            // isAttachmentEnableChooser, which subclasses can override, so the flag is in place
            // before doInBackground calls FormBuilder.
            FormBuilder.setAllowEditing(isAttachmentEnableChooser());
        }

        @Override
        protected ViewGroup doInBackground(Void... params) {
            try {
                // Either of the two exceptions caught below makes the task return null, so a
                // layout or content JSON that fails there yields no new view.
                SO_FormLayoutItem layout = SO_FormLayoutItem.fromJson(jsonString);
                // Content JSON is optional; null or empty builds the fields without values.
                if (jsonContentString != null && !jsonContentString.isEmpty()) {
                    jsonObject = new JSONObject(jsonContentString);
                } else {
                    jsonObject = null;
                }
                if (layout != null) {
                    ViewGroup root = null;
                    // The layout type picks the builder: a Document, a single Page, or any other
                    // type built as bare content. All three get the same arguments.
                    if (layout.getType() == SO_FormLayoutItem.FormLayoutType.SO_FormItemType_Document) {
                        root = FormBuilder.createDocumentLayout(layout, SO_FormView.this, LayoutInflater.from(SO_FormView.this.getContext()), this.uuid, jsonObject, SO_FormView.this.readonly, disabledContentKeys, useRecordPagerTabStrip, formFragmentUuid);
                    } else if (layout.getType() == SO_FormLayoutItem.FormLayoutType.SO_FormItemType_Page) {
                        root = FormBuilder.createSingleDocumentLayout(layout, SO_FormView.this, LayoutInflater.from(SO_FormView.this.getContext()), this.uuid, jsonObject, SO_FormView.this.readonly, disabledContentKeys, useRecordPagerTabStrip, formFragmentUuid);
                    } else {
                        root = FormBuilder.createDocumentContentLayout(layout, SO_FormView.this, LayoutInflater.from(SO_FormView.this.getContext()), this.uuid, jsonObject, SO_FormView.this.readonly, disabledContentKeys, useRecordPagerTabStrip, formFragmentUuid);

                    }
                    // Wraps the root item in a one-element list so the recursive check can start
                    // from it.
                    containsContactExportFields = checkContactExportFields(Arrays.asList(new SO_FormLayoutItem[]{layout}));
                    if (root != null) {
                        return root;
                    }
                }
            } catch (IllegalStateException e) {

            } catch (JSONException e) {

            }
            // Reached when parsing fails, when the layout is null or when the builder returns
            // null.
            return null;
        }

        /**
         * Depth-first search over the layout tree that stops at the first hit. An item's children
         * are searched before the item's own contact type is checked, and null lists and null
         * items are skipped. Example: a page whose second child has a contact type other than None
         * returns true without looking at later siblings.
         */
        private boolean checkContactExportFields(List<SO_FormLayoutItem> items) {
            if (items != null) {
                for (SO_FormLayoutItem item : items) {
                    if (item != null) {
                        if (item.getItems() != null && item.getItems().size() > 0) {
                            if (checkContactExportFields(item.getItems())) {
                                return true;
                            }
                        }
                        if (item.getContacttype() != null && item.getContacttype() != FormContactType.SOFormItemContactType_None) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(ViewGroup createdView) {

            // A null result leaves any previously built form in place.
            if (createdView != null) {
                // Only one form tree lives in this view at a time; rebuilding replaces the old
                // one.
                if (SO_FormView.this.getChildCount() > 0) {
                    SO_FormView.this.removeAllViews();
                }

                SO_FormView.this.addView(createdView);

            }

            // Posted whether or not building succeeded, so listeners learn that the build has
            // ended in both cases.
            BaseApplication.getEventBus().post(new TitleValue(formFragmentUuid));

        }
    }

    /**
     * Finds the first required field without a value. If there is one, it prepares a dialog that
     * names the field and jumps to it on OK; with no missing field it posts LabelValue instead.
     * The scan order is the order in which FormBuilder returns the tagged views.
     */
    private class CheckFormRequiredTask extends AsyncTask<Void, Void, AlertDialog.Builder> {
        private ViewGroup root;
        /**
         * Field key of the first missing field; the dialog's OK handler uses it to find the view
         * again.
         */
        private String missingView = null;
        private Context context;
        private String formFragmentUuid;

        private CheckFormRequiredTask(ViewGroup root, Context context, String formFragmentUuid) {
            this.root = root;
            this.context = context;
            this.formFragmentUuid = formFragmentUuid;
        }

        public void executeContent(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected AlertDialog.Builder doInBackground(Void... params) {
            // Only views that carry the fragment_form_required_field tag key are checked.
            List<View> views = FormBuilder.findViewsByTagKey(root, ViewIds.fragment_form_required_field);
            String missingTitle = null;
            if (views != null && views.size() > 0) {
                for (View view : views) {
                    // The plain String tag is the field key that identifies the view again in the
                    // dialog handler.
                    if (view.getTag() instanceof String) {
                        // EditText must be tested before TextView because it is a TextView
                        // subclass.
                        if (view instanceof EditText) {
                            if (((EditText) view).getText().length() == 0) {
                                // Select-list fields carry their chosen keys in a tag rather than
                                // in the text, so an empty select-list text does not count as
                                // missing here.
                                if (view.getTag(ViewIds.fragment_form_selectlist_keys) != null) {
                                    continue;
                                } else {
                                    missingView = (String) view.getTag();
                                    if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                        missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                    }
                                    break;
                                }
                            }
                        } else if (view instanceof TextView) {
                            // A plain TextView counts as missing when its text is empty.
                            if (((TextView) view).getText().length() == 0) {
                                missingView = (String) view.getTag();
                                if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                    missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                }
                                break;
                            }
                        } else if (view instanceof Spinner) {
                            // A Spinner with no selected item counts as missing.
                            if (((Spinner) view).getSelectedItem() == null) {
                                missingView = (String) view.getTag();
                                if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                    missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                }
                                break;
                            }
                        } else if (view instanceof RatingBar) {
                            // A rating of 0 counts as not filled.
                            if (((RatingBar) view).getRating() == 0) {
                                missingView = (String) view.getTag();
                                if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                    missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                }
                                break;
                            }
                        } else if (view instanceof RadioGroup) {
                            // A RadioGroup is also a LinearLayout, so this branch has to come
                            // before the LinearLayout branch. The group is missing when none of
                            // its tagged radio buttons is checked; a group without tagged buttons
                            // is not flagged.
                            List<View> radioItems = FormBuilder.findViewsByTagKey((ViewGroup) view, ViewIds.fragment_form_radio_button_tag);
                            if (radioItems != null && radioItems.size() > 0) {
                                int selectedRadioButtons = 0;
                                for (View radioButton : radioItems) {
                                    if (radioButton instanceof RadioButton) {
                                        if (((RadioButton) radioButton).isChecked()) {
                                            selectedRadioButtons++;
                                        }
                                    }
                                }
                                if (selectedRadioButtons == 0) {
                                    missingView = (String) view.getTag();
                                    if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                        missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                    }
                                    break;
                                }
                            }
                        } else if (view instanceof LinearLayout) {
                            // Remaining LinearLayouts are treated as checkbox containers. They are
                            // missing when none of their tagged checkboxes is checked, and they
                            // are not flagged when they contain no tagged checkboxes.
                            List<View> radioItems = FormBuilder.findViewsByTagKey((ViewGroup) view, ViewIds.fragment_form_checkbox_tag);
                            if (radioItems != null && radioItems.size() > 0) {
                                int selectedCheckBoxes = 0;
                                for (View radioButton : radioItems) {
                                    if (radioButton instanceof CheckBox) {
                                        if (((CheckBox) radioButton).isChecked()) {
                                            selectedCheckBoxes++;
                                        }
                                    }
                                }
                                if (selectedCheckBoxes == 0) {
                                    missingView = (String) view.getTag();
                                    if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                        missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                    }
                                    break;
                                }
                            }
                        } else if (view instanceof SO_MapView) {
                            // A map field counts as missing while it has no own position.
                            if (((SO_MapView) view).getOwnPosition() == null) {
                                missingView = (String) view.getTag();
                                if (view.getTag(ViewIds.fragment_form_required_title) != null && view.getTag(ViewIds.fragment_form_required_title) instanceof String) {
                                    missingTitle = (String) view.getTag(ViewIds.fragment_form_required_title);
                                }
                            }
                        }
                    }
                }
            }

            // The dialog is only prepared here; it is created and shown in onPostExecute on the UI
            // thread.
            if (missingView != null) {
                String finalMissingTitle1 = missingTitle;


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The field title inserted into the message comes from the
                // fragment_form_required_title tag of the missing view.
                builder.setMessage(String.format(context.getString(StringResourceIds.STR_EnterDataForField), finalMissingTitle1));
                builder.setPositiveButton(StringResourceIds.STR_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The jump to the field is only attempted when the form contains a
                        // SO_ViewPager; without one, the button just dismisses the dialog.
                        View pager = root.findViewById(ViewIds.layout_form_page_pager);
                        if (pager != null && pager instanceof SO_ViewPager) {
                            View missingContentView = root.findViewWithTag(missingView);
                            if (missingContentView != null) {
                                // The page index is stored on the field view. Null or -1 means the
                                // field is not on a pager page, so it is focused directly.
                                Integer pagerPageIndex = (Integer) missingContentView.getTag(ViewIds.fragment_form_pager_page_tag);
                                if (pagerPageIndex != null && pagerPageIndex != -1) {
                                    if (pagerPageIndex != ((SO_ViewPager) pager).getCurrentItem()) {
                                        // The switch only happens when the index is inside the
                                        // adapter's page count; for example, index 2 needs at
                                        // least 3 pages. Otherwise nothing is focused.
                                        if (((SO_ViewPager) pager).getAdapter() != null && pagerPageIndex < ((SO_ViewPager) pager).getAdapter().getCount()) {
                                            // Stores the keyboard flag and the view for
                                            // onFormPageSwitchedEvent, which selects the view and
                                            // clears the flag.
                                            getFormView().avoidHideKeyboard = true;
                                            getFormView().tempMissingView = root.findViewWithTag(missingView);
                                            // Switch to the page holding the missing view; it is selected once the page switch event arrives
                                            ((SO_ViewPager) pager).setCurrentItem(pagerPageIndex, false);
                                            ((SO_ViewPager) pager).setChildForMeasure(pagerPageIndex);
                                        }
                                    } else {
                                        // The field is already on the current page, so it is
                                        // selected at once.
                                        getFormView().selectMissingView(context, root.findViewWithTag(missingView));
                                    }
                                } else {
                                    getFormView().selectMissingView(context, root.findViewWithTag(missingView));
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                });

                return builder;

            }
            return null;
        }


        /**
         * Gives the anonymous dialog listener a handle on the enclosing form view.
         */
        final SO_FormView getFormView() {
            return SO_FormView.this;
        }

        @Override
        protected void onPostExecute(AlertDialog.Builder createdDialog) {

            // LabelValue is posted only when no required field is missing, so it signals that
            // validation passed.
            if (createdDialog != null) {
                createdDialog.create().show();
            } else {
                BaseApplication.getEventBus().post(new LabelValue(formFragmentUuid));
            }
        }
    }

    /**
     * Collects the form's field values into multipart parts. Scalar values go into one JSON
     * "attributes" object, file names into "mediaattributes", and new files into separate file
     * parts. The result is posted as an ItemList on the event bus.
     */
    private class SaveFormTask extends AsyncTask<Void, Void, ItemList> {
        private ViewGroup root;
        private String uuid;
        /**
         * -1 means no "id" part is sent.
         */
        private long id = -1;
        private String actionName;
        private long parentid = -1;
        private boolean isAction = false;
        private JSONObject attributeObject;
        private String formFragmentUuid;
        private Context context;

        /**
         * The constructors chain down to the last one. An omitted id becomes -1, which means no
         * "id" part, and an omitted context becomes null.
         */
        private SaveFormTask(ViewGroup root, String uuid, boolean isAction, String actionName, long parentid, String formFragmentUuid) {
            this(root, uuid, isAction, actionName, parentid, formFragmentUuid, null);
        }

        private SaveFormTask(ViewGroup root, String uuid, boolean isAction, String actionName, long parentid, String
                formFragmentUuid, Context context) {
            this(root, uuid, -1, isAction, actionName, parentid, formFragmentUuid, context);

        }

        public void executeContent(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        private SaveFormTask(ViewGroup root, String uuid, long id, boolean
                isAction, String actionName, long parentid, String formFragmentUuid) {
            this(root, uuid, id, isAction, actionName, parentid, formFragmentUuid, null);
        }

        private SaveFormTask(ViewGroup root, String uuid, long id, boolean isAction, String actionName, long parentid, String formFragmentUuid,
                             Context context) {
            this.root = root;
            this.uuid = uuid;
            this.id = id;
            this.isAction = isAction;
            this.actionName = actionName;
            this.parentid = parentid;
            this.formFragmentUuid = formFragmentUuid;
            this.context = context;
        }

        @Override
        protected ItemList doInBackground(Void... params) {
            List<MultipartPart> items = new ArrayList<MultipartPart>();
            // Flattened list of the form's views. Its order matters: radio buttons and checkboxes
            // are gathered before the group or container that follows them consumes their
            // selection.
            List<View> records = FormBuilder.findNonPagerViews(root);
            if (id != -1) {
                items.add(MultipartPart.createStringPart("id", Long.toString(id)));
            }
            // The action name is sent only for actions, and only when it is non-empty.
            if (isAction) {
                if (actionName != null && !actionName.isEmpty()) {
                    items.add(MultipartPart.createStringPart("actionname", actionName));
                }
            }
            items.add(MultipartPart.createStringPart("identifier", uuid));
            // saveForm passes parentReportId as parentid, so the test and the value refer to the
            // same id.
            if (parentReportId != -1) {
                items.add(MultipartPart.createStringPart("parentid", Long.toString(parentid)));
            }
            // Text of a field keyed "company" (case-insensitive), passed on in the ItemList; null
            // when there is none.
            String companyName = null;
            if (records != null && records.size() > 0) {
                // Kept in a field so that onPostExecute and the main-thread rich-text runnables
                // below can reach it.
                attributeObject = new JSONObject();
                // Maps file name to full path; because the key is the name, two files with the
                // same name are uploaded once.
                Map<String, String> mediafiles = new HashMap<String, String>();
                JSONArray attachedFiles = null;
                // Collects the keys of checked checkboxes until the next checkbox container takes
                // them.
                JSONObject selectedCheckBoxes = new JSONObject();
                // selected radio button, consumed by the next radio group
                JSONObject selectedRadios = null;
                try {
                    for (View child : records) {
                        if (child.getTag() != null && child.getTag() instanceof String) {
                            // Contact buttons save the selected contact string stored in their
                            // tag. Button extends TextView, so this check must come before the
                            // TextView branch. Buttons without that tag fall through to the
                            // TextView branch.
                            if (child instanceof Button && child.getTag(ViewIds.fragment_form_contact_button_selected_contact_tag) != null && child.getTag(ViewIds.fragment_form_contact_button_selected_contact_tag) instanceof String) {
                                attributeObject.put((String) child.getTag(), child.getTag(ViewIds.fragment_form_contact_button_selected_contact_tag));
                            } else if (child instanceof SO_RichTextEditText) {
                                // Rich text is checked ahead of the EditText branch and exported
                                // as HTML.
                                if (((SO_RichTextEditText) child).getText().length() != 0) {
                                    // The HTML is read on the main looper, so its value is added
                                    // to attributeObject later, outside this loop. A JSONException
                                    // there is only printed.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        private String text;

                                        public void run() {
                                            try {
                                                text = ((SO_RichTextEditText) child).getText(RTFormat.HTML);
                                                attributeObject.put((String) child.getTag(), text);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            } else if (child instanceof EditText) {
                                // An EditText is saved when it has text or when it is a select
                                // list; a select list with a keys tag is saved even with empty
                                // text.
                                if (((EditText) child).getText().length() != 0 || child.getTag(ViewIds.fragment_form_selectlist_keys) != null) {
                                    if (child.getTag(ViewIds.fragment_form_selectlist_keys) != null) {
                                        // Chosen select-list keys are kept as one ';'-joined
                                        // string; for example, "a;b" becomes the JSON array
                                        // ["a","b"].
                                        List<String> entries = Arrays.asList(((String) child.getTag(ViewIds.fragment_form_selectlist_keys)).split(";"));
                                        if (entries != null && entries.size() > 0) {
                                            JSONArray jsonEntries = new JSONArray();
                                            for (String entry : entries) {
                                                // Under one specific environment name, keys get a
                                                // "P_" prefix, so "a" is sent as "P_a"; otherwise
                                                // they are sent unchanged.
                                                if (BaseApplication.getEnvironment().equals("success4YOU")) {
                                                    jsonEntries.put("P_" + entry);
                                                } else {
                                                    jsonEntries.put(entry);
                                                }
                                            }
                                            attributeObject.put((String) child.getTag(), jsonEntries);
                                        }
                                    } else {
                                        // Date fields are sent as Unix seconds. The text is parsed
                                        // as dd.MM.yyyy in the default time zone, and the
                                        // milliseconds are divided by 1000, so 86,400,000 ms
                                        // becomes 86400. Text that does not parse leaves the field
                                        // out.
                                        if (child.getTag(ViewIds.fragment_form_datefield_tag) != null) {
                                            try {
                                                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                                                Date date = format.parse(((EditText) child).getText().toString());
                                                attributeObject.put((String) child.getTag(), date.getTime() / 1000);
                                            } catch (ParseException e) {

                                            }
                                        } else if (child.getTag(ViewIds.fragment_form_datetimefield_tag) != null) {
                                            try {
                                                // Date-time fields use dd.MM.yyyy kk:mm, where kk is
                                                // the hour from 1 to 24, and are sent as seconds in
                                                // the same way.
                                                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy kk:mm", Locale.getDefault());
                                                Date date = format.parse(((EditText) child).getText().toString());
                                                attributeObject.put((String) child.getTag(), date.getTime() / 1000);
                                            } catch (ParseException e) {

                                            }
                                        } else {
                                            // Other text fields are sent as plain strings.
                                            attributeObject.put((String) child.getTag(), ((EditText) child).getText().toString());
                                            if (((String) child.getTag()).equalsIgnoreCase("company")) {
                                                companyName = ((EditText) child).getText().toString();
                                            }
                                        }
                                    }


                                }
                            } else if (child instanceof TextView) {
                                // Views tagged with fragment_form_selectlist_forceignore are not
                                // saved at all.
                                if (child.getTag(ViewIds.fragment_form_selectlist_forceignore) == null) {
                                    // Radio buttons report their selection through a Boolean tag,
                                    // not through isChecked. A selected one is kept as {key: {}}
                                    // for the group that follows, and a later selected button seen
                                    // before that group replaces it.
                                    if (child.getTag(ViewIds.fragment_form_radio_button_tag) != null && child.getTag(ViewIds.fragment_form_radio_button_tag) instanceof String) {
                                        if (child.getTag(ViewIds.fragment_form_radio_button_selected_tag) != null && child.getTag(ViewIds.fragment_form_radio_button_selected_tag) instanceof Boolean && (Boolean) child.getTag(ViewIds.fragment_form_radio_button_selected_tag)) {
                                            JSONObject trueObject = new JSONObject();
                                            trueObject.put((String) child.getTag(ViewIds.fragment_form_radio_button_tag), new JSONObject());
                                            selectedRadios = trueObject;
                                        }
                                    } else if (child.getTag(ViewIds.fragment_form_checkbox_tag) != null && child.getTag(ViewIds.fragment_form_checkbox_tag) instanceof String) {
                                        // Checked checkboxes are added to the pending set as key:
                                        // {} until their container is reached.
                                        if (child.getTag(ViewIds.fragment_form_checkbox_selected_tag) != null && child.getTag(ViewIds.fragment_form_checkbox_selected_tag) instanceof Boolean && (Boolean) child.getTag(ViewIds.fragment_form_checkbox_selected_tag)) {
                                            selectedCheckBoxes.put((String) child.getTag(ViewIds.fragment_form_checkbox_tag), new JSONObject());
                                        }
                                    } else {
                                        // Plain TextViews are saved only when they have text.
                                        if (((TextView) child).getText().length() != 0) {
                                            attributeObject.put((String) child.getTag(), ((TextView) child).getText().toString());
                                        }
                                    }
                                }
                            } else if (child instanceof Spinner) {
                                // A spinner is saved as the key of its selected layout item; other
                                // item types are skipped.
                                if (((Spinner) child).getSelectedItem() != null && ((Spinner) child).getSelectedItem() instanceof SO_FormLayoutItem) {
                                    attributeObject.put((String) child.getTag(), ((SO_FormLayoutItem) ((Spinner) child).getSelectedItem()).getKey());
                                }
                            } else if (child instanceof RatingBar) {
                                // The rating is sent as a float even when it is 0.
                                attributeObject.put((String) child.getTag(), ((RatingBar) child).getRating());
                            } else if (child instanceof RadioGroup) {
                                // A group with no pending selection is left out of the attributes.
                                if (selectedRadios != null) {
                                    attributeObject.put((String) child.getTag(), selectedRadios);
                                    selectedRadios = null;
                                }
                            } else if (child instanceof SO_MapView) {
                                // A map field sends {latitude, longitude} of its own position, or
                                // nothing when it has none.
                                if (((SO_MapView) child).getOwnPosition() != null) {
                                    JSONObject locationObject = new JSONObject();
                                    locationObject.put("latitude", ((SO_MapView) child).getOwnPosition().getLatitude());
                                    locationObject.put("longitude", ((SO_MapView) child).getOwnPosition().getLongitude());
                                    attributeObject.put((String) child.getTag(), locationObject);
                                }
                            } else if (child instanceof LinearLayout) {
                                // A checkbox container puts the pending set under its own key and
                                // then starts a fresh set; an empty set sends nothing for that
                                // container.
                                if (child.getTag(ViewIds.fragment_form_checkbox_container_tag) != null && child.getTag(ViewIds.fragment_form_checkbox_container_tag) instanceof Boolean && (Boolean) child.getTag(ViewIds.fragment_form_checkbox_container_tag)) {
                                    if (selectedCheckBoxes.length() != 0) {
                                        attributeObject.put((String) child.getTag(), selectedCheckBoxes);
                                        selectedCheckBoxes = new JSONObject();
                                    }
                                } else {
                                    // Any other LinearLayout is scanned for attachment, photo,
                                    // business card, signature and code-scan views. Each file is
                                    // listed by name in mediaattributes; for example, the path
                                    // /files/x_photo gives the name x_photo. A file is queued for
                                    // upload only when its old-image tag is missing or false, so
                                    // files marked as already saved are listed but not sent again.
                                    List<View> attachments = FormBuilder.findViewsByTagKey((ViewGroup) child, ViewIds.fragment_form_attachment_tag);
                                    if (attachments != null && attachments.size() > 0) {
                                        if (attachedFiles == null) {
                                            attachedFiles = new JSONArray();
                                        }
                                        for (View attachmentChild : attachments) {
                                            if (attachmentChild.getTag(ViewIds.fragment_form_attachment_filepath) != null && attachmentChild.getTag(ViewIds.fragment_form_attachment_filepath) instanceof String) {
                                                String path = (String) attachmentChild.getTag(ViewIds.fragment_form_attachment_filepath);
                                                JSONObject jsonFile = new JSONObject();
                                                jsonFile.put("name", path.substring(path.lastIndexOf("/") + 1));
                                                if (attachmentChild.getTag(ViewIds.fragment_form_attachment_old_image) == null || (attachmentChild.getTag(ViewIds.fragment_form_attachment_old_image) instanceof Boolean && !((Boolean) attachmentChild.getTag(ViewIds.fragment_form_attachment_old_image)))) {
                                                    mediafiles.put(path.substring(path.lastIndexOf("/") + 1), path);
                                                }
                                                attachedFiles.put(jsonFile);
                                            }
                                        }
                                    }
                                    // Photo views use the same filepath and old-image tag keys as
                                    // attachments.
                                    List<View> photos = FormBuilder.findViewsByTagKey((ViewGroup) child, ViewIds.fragment_form_photo_tag);
                                    if (photos != null && photos.size() > 0) {
                                        if (attachedFiles == null) {
                                            attachedFiles = new JSONArray();
                                        }
                                        for (View photoChild : photos) {
                                            if (photoChild.getTag(ViewIds.fragment_form_attachment_filepath) != null && photoChild.getTag(ViewIds.fragment_form_attachment_filepath) instanceof String) {
                                                String path = (String) photoChild.getTag(ViewIds.fragment_form_attachment_filepath);
                                                JSONObject jsonFile = new JSONObject();
                                                jsonFile.put("name", path.substring(path.lastIndexOf("/") + 1));
                                                if (photoChild.getTag(ViewIds.fragment_form_attachment_old_image) == null || (photoChild.getTag(ViewIds.fragment_form_attachment_old_image) instanceof Boolean && !((Boolean) photoChild.getTag(ViewIds.fragment_form_attachment_old_image)))) {
                                                    mediafiles.put(path.substring(path.lastIndexOf("/") + 1), path);
                                                }
                                                attachedFiles.put(jsonFile);
                                            }
                                        }
                                    }

                                    // Business cards, signatures and code scans use their own
                                    // filepath and old-image tag keys, with the same naming and
                                    // upload rule.
                                    List<View> businessCards = FormBuilder.findViewsByTagKey((ViewGroup) child, ViewIds.fragment_form_businesscard_tag);
                                    if (businessCards != null && businessCards.size() > 0) {
                                        if (attachedFiles == null) {
                                            attachedFiles = new JSONArray();
                                        }
                                        for (View businesscardChild : businessCards) {
                                            if (businesscardChild.getTag(ViewIds.fragment_form_businesscard_filepath) != null && businesscardChild.getTag(ViewIds.fragment_form_businesscard_filepath) instanceof String) {
                                                String path = (String) businesscardChild.getTag(ViewIds.fragment_form_businesscard_filepath);
                                                JSONObject jsonFile = new JSONObject();
                                                jsonFile.put("name", path.substring(path.lastIndexOf("/") + 1));
                                                if (businesscardChild.getTag(ViewIds.fragment_form_businesscard_old_image) == null || (businesscardChild.getTag(ViewIds.fragment_form_businesscard_old_image) instanceof Boolean && !((Boolean) businesscardChild.getTag(ViewIds.fragment_form_businesscard_old_image)))) {
                                                    mediafiles.put(path.substring(path.lastIndexOf("/") + 1), path);
                                                }
                                                attachedFiles.put(jsonFile);
                                            }
                                        }
                                    }

                                    List<View> signatures = FormBuilder.findViewsByTagKey((ViewGroup) child, ViewIds.fragment_form_signature_tag);
                                    if (signatures != null && signatures.size() > 0) {
                                        if (attachedFiles == null) {
                                            attachedFiles = new JSONArray();
                                        }
                                        for (View signatureChild : signatures) {
                                            if (signatureChild.getTag(ViewIds.fragment_form_signature_filepath) != null && signatureChild.getTag(ViewIds.fragment_form_signature_filepath) instanceof String) {
                                                String path = (String) signatureChild.getTag(ViewIds.fragment_form_signature_filepath);
                                                JSONObject jsonFile = new JSONObject();
                                                jsonFile.put("name", path.substring(path.lastIndexOf("/") + 1));
                                                if (signatureChild.getTag(ViewIds.fragment_form_signature_old_image) == null || (signatureChild.getTag(ViewIds.fragment_form_signature_old_image) instanceof Boolean && !((Boolean) signatureChild.getTag(ViewIds.fragment_form_signature_old_image)))) {
                                                    mediafiles.put(path.substring(path.lastIndexOf("/") + 1), path);
                                                }
                                                attachedFiles.put(jsonFile);
                                            }
                                        }
                                    }

                                    List<View> codes = FormBuilder.findViewsByTagKey((ViewGroup) child, ViewIds.fragment_form_codescan_tag);
                                    if (codes != null && codes.size() > 0) {
                                        if (attachedFiles == null) {
                                            attachedFiles = new JSONArray();
                                        }
                                        for (View codeChild : codes) {
                                            if (codeChild.getTag(ViewIds.fragment_form_codescan_filepath) != null && codeChild.getTag(ViewIds.fragment_form_codescan_filepath) instanceof String) {
                                                String path = (String) codeChild.getTag(ViewIds.fragment_form_codescan_filepath);
                                                JSONObject jsonFile = new JSONObject();
                                                jsonFile.put("name", path.substring(path.lastIndexOf("/") + 1));
                                                if (codeChild.getTag(ViewIds.fragment_form_codescan_old_image) == null || (codeChild.getTag(ViewIds.fragment_form_codescan_old_image) instanceof Boolean && !((Boolean) codeChild.getTag(ViewIds.fragment_form_codescan_old_image)))) {
                                                    mediafiles.put(path.substring(path.lastIndexOf("/") + 1), path);
                                                }
                                                attachedFiles.put(jsonFile);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A JSON error ends the loop early; whatever was collected so far is still
                    // sent.
                    e.printStackTrace();
                }
                if (attachedFiles != null && attachedFiles.length() > 0) {
                    items.add(MultipartPart.createStringPart("mediaattributes", attachedFiles.toString()));
                }
                if (mediafiles.size() > 0) {
                    // The part header follows the file name, and the first match wins:
                    // "_businesscard" gives businesscard, "_photo" gives photo, "_signature" gives
                    // signature[] as image/png, "_code" gives code[] as image/png, and anything
                    // else gives attachment[]. Example: "<uuid>_code" from a scan is sent as
                    // code[] with image/png.
                    for (String mediaFileKey : mediafiles.keySet()) {
                        String headerKey = "attachment[]";
                        String contentType = null;

                        if (mediaFileKey.contains("_businesscard")) {
                            headerKey = "businesscard";
                            contentType = null;
                        } else if (mediaFileKey.contains("_photo")) {
                            headerKey = "photo";
                        } else if (mediaFileKey.contains("_signature")) {
                            headerKey = "signature[]";
                            contentType = "image/png";
                        } else if (mediaFileKey.contains("_code")) {
                            headerKey = "code[]";
                            contentType = "image/png";
                        }

                        items.add(MultipartPart.createFilePartWithMime(mediafiles.get(mediaFileKey), mediaFileKey, headerKey, contentType));
                    }
                }

            }
            // The ItemList is returned even when no views were found; it then holds only the id,
            // action, identifier and parent parts that applied.
            return new ItemList(items, uuid, isAction, companyName, formFragmentUuid);
        }

        @Override
        protected void onPostExecute(ItemList itemList) {
            // The attributes part is added here, on the main thread, rather than in
            // doInBackground; it is omitted when no value was collected.
            if (attributeObject != null && attributeObject.length() > 0) {
                itemList.getItems().add(MultipartPart.createStringPart("attributes", attributeObject.toString()));
            }

            // Hands the finished parts to any ItemList subscriber.
            BaseApplication.getEventBus().post(itemList);
        }
    }

    /**
     * Brings the user to a missing field; null does nothing. The context must be a BaseActivity
     * for spinners and EditTexts, since it is cast to one. A SO_Spinner with a FormSpinnerAdapter
     * has its placeholder disabled and is opened by a click after 250 ms. An EditText takes focus
     * at once and again after 250 ms, when the soft keyboard is shown for it. Any other view just
     * requests focus.
     */
    protected void selectMissingView(final Context context, final View missingView) {
        if (missingView != null) {
            if (missingView instanceof SO_Spinner) {
                // The placeholder is disabled now and again inside the delayed runnable, right
                // before the click.
                if (((SO_Spinner) missingView).getAdapter() instanceof FormSpinnerAdapter)
                    ((FormSpinnerAdapter) ((SO_Spinner) missingView).getAdapter()).disablePlaceholder();
                missingView.postDelayed(new Runnable() {
                    public void run() {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                if (((SO_Spinner) missingView).getAdapter() instanceof FormSpinnerAdapter)
                                    ((FormSpinnerAdapter) ((SO_Spinner) missingView).getAdapter()).disablePlaceholder();
                                missingView.performClick();
                            }
                        });
                    }
                }, 250);
            } else if (missingView instanceof EditText) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        final EditText focusEditText = (EditText) missingView;
                        focusEditText.requestFocusFromTouch();
                        focusEditText.postDelayed(new Runnable() {
                            public void run() {
                                focusEditText.requestFocusFromTouch();
                                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(focusEditText, 0);
                            }
                        }, 250);

                    }
                });
            } else {
                missingView.requestFocusFromTouch();
            }
        }
    }

    /**
     * Applies a change to the already built form in the background: refill values, disable keys,
     * make it read-only, mark images as saved, or fill from a contact or a code scan. View changes
     * are posted to the main looper with a 2 ms delay, and RefillFinishedEvent is posted when the
     * background part ends.
     */
    private class RefreshFormTask extends AsyncTask<Void, Void, Void> {
        /**
         * Type codes chosen by the caller; a type that matches no branch does nothing.
         */
        static final int RefreshTask_Type_Refill = 1;
        static final int RefreshTask_Type_Disable = 2;
        static final int RefreshTask_Type_Readonly = 3;
        static final int RefreshTask_Type_ImagesAlreadySaved = 4;
        static final int RefreshTask_Type_RefillFromContact = 5;
        static final int RefreshTask_Type_RefillFromCodeScan = 6;
        private ViewGroup root;
        private String refreshString;
        private String formFragmentUuid;
        private int refreshTaskType = 0;
        private SO_FormSingleContactItem formSingleContactItem;
        /**
         * Set only by the code-scan constructor; this field is separate from, and shadows, the
         * outer field of the same name.
         */
        private ScannerConfig codeScanConfig;

        private RefreshFormTask(ViewGroup root, String refreshString, int refreshTaskType, String formFragmentUuid) {
            this.root = root;
            this.refreshString = refreshString;
            this.refreshTaskType = refreshTaskType;
            this.formFragmentUuid = formFragmentUuid;
            formSingleContactItem = null;
        }

        private RefreshFormTask(ViewGroup root, SO_FormSingleContactItem formSingleContactItem, int refreshTaskType, String formFragmentUuid) {
            this.root = root;
            this.refreshString = null;
            this.refreshTaskType = refreshTaskType;
            this.formFragmentUuid = formFragmentUuid;
            this.formSingleContactItem = formSingleContactItem;
        }

        public RefreshFormTask(ViewGroup root, ScannerConfig codeScanConfig, String refreshString, int refreshTaskType, String formFragmentUuid) {
            this.root = root;
            this.refreshString = refreshString;
            this.refreshTaskType = refreshTaskType;
            this.formFragmentUuid = formFragmentUuid;
            this.formSingleContactItem = null;
            this.codeScanConfig = codeScanConfig;
        }

        public void executeContent(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A non-empty refreshString selects the JSON, key-list and scan types. The Readonly
            // and ImagesAlreadySaved callers pass a fixed word that only has to pass this check,
            // since those branches never read it. A contact item is used only when refreshString
            // is null or empty.
            if (refreshString != null && !refreshString.isEmpty()) {
                try {
                    if (refreshTaskType == RefreshTask_Type_Refill) {
                        // Refill: every top-level key of the content JSON is matched against the
                        // views whose tag equals it, and each match is refilled; keys without a
                        // view are skipped.
                        JSONObject jsonObject = new JSONObject(refreshString);
                        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                            final String fieldKey = iterator.next();
                            List<View> children = FormBuilder.findViewsByTagValue(root, fieldKey);
                            if (children != null && children.size() > 0) {
                                for (View child : children) {
                                    refillFormItem(jsonObject.get(fieldKey), child);
                                }
                            }
                        }
                    } else if (refreshTaskType == RefreshTask_Type_Disable) {
                        // Disable: every view is first re-enabled, then the comma-separated keys
                        // are disabled, so "a,b" disables the views tagged a and b. The enable
                        // runnables are queued first with the same 2 ms delay, so a listed view
                        // ends up disabled.
                        enableAllViews();
                        List<String> fieldKeys = Arrays.asList(refreshString.split(","));
                        if (fieldKeys != null && fieldKeys.size() > 0) {
                            for (String fieldKey : fieldKeys) {
                                List<View> children = FormBuilder.findViewsByTagValue(root, fieldKey);
                                if (children != null && children.size() > 0) {
                                    for (final View child : children) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                child.setEnabled(false);
                                            }
                                        }, 2);
                                    }
                                }
                            }
                        }
                    } else if (refreshTaskType == RefreshTask_Type_Readonly) {
                        // Read-only: every view tagged with fragment_form_content is disabled.
                        List<View> children = FormBuilder.findViewsByTagKey(root, ViewIds.fragment_form_content);
                        if (children != null && children.size() > 0) {
                            for (final View child : children) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        child.setEnabled(false);
                                    }
                                }, 2);
                            }
                        }
                    } else if (refreshTaskType == RefreshTask_Type_ImagesAlreadySaved) {
                        // Marks attachment files and business cards as already saved, so
                        // SaveFormTask lists them but does not upload them again. The tag is set
                        // on the main thread 2 ms later.
                        List<View> children = FormBuilder.findViewsByTagKey(root, ViewIds.fragment_form_attachment_filepath);
                        if (children != null && children.size() > 0) {
                            for (final View child : children) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        child.setTag(ViewIds.fragment_form_attachment_old_image, true);
                                    }
                                }, 2);
                            }
                        }
                        List<View> businessCards = FormBuilder.findViewsByTagKey(root, ViewIds.fragment_form_businesscard_tag);
                        if (businessCards != null && businessCards.size() > 0) {
                            for (final View child : businessCards) {
                                // Only business cards that already hold a file path are marked.
                                if (child.getTag(ViewIds.fragment_form_businesscard_filepath) != null && child.getTag(ViewIds.fragment_form_businesscard_filepath) instanceof String) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            child.setTag(ViewIds.fragment_form_businesscard_old_image, true);
                                        }
                                    }, 2);
                                }
                            }
                        }
                    } else if (refreshTaskType == RefreshTask_Type_RefillFromCodeScan) {
                        // Code scan: the scanned text is split by the configured delimiter, and
                        // segment i goes to the field key at mapping index i. For example, "x;y"
                        // with mapping [k1, k2] fills k1 with x and k2 with y. Empty segments and
                        // null mapping entries are skipped but still use up their index, and
                        // segments beyond the mapping are dropped.
                        if (codeScanConfig != null && codeScanConfig.getMapping() != null) {
                            String[] valueSe;

                            // String.split treats the delimiter as a regular expression, so
                            // characters such as | or . act as regex operators in the
                            // configuration.
                            valueSe = refreshString.split(codeScanConfig.getDelimiter());

                            for (int i = 0; i < valueSe.length; i++) {
                                String value = valueSe[i];
                                if (value != null && !value.isEmpty()) {
                                    if (codeScanConfig.getMapping().size() > i && codeScanConfig.getMapping().get(i) != null) {
                                        final String fieldKey = codeScanConfig.getMapping().get(i);
                                        final String valueSt = value;
                                        List<View> children = FormBuilder.findViewsByTagValue(root, fieldKey);
                                        if (children != null && children.size() > 0) {
                                            for (View child : children) {
                                                if (child != null) {
                                                    refillFormItem(valueSt, child);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed refill JSON is only printed; nothing is refilled, and the finish
                    // event is still posted.
                    e.printStackTrace();
                }
            } else if (formSingleContactItem != null) {
                // Contact refill: for each contact type with a tag, every EditText linked to that
                // type gets the contact's value for that type.
                if (refreshTaskType == RefreshTask_Type_RefillFromContact) {
                    for (final FormContactType contactType : FormContactType.values()) {
                        if (contactType.getTag() != null) {
                            List<View> children = FormBuilder.findViewsByContactType(root, contactType.getTag());
                            if (children != null && children.size() > 0) {
                                for (final View child : children) {
                                    if (child instanceof EditText) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((EditText) child).setText(formSingleContactItem.getValue(contactType));
                                            }
                                        }, 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Re-enables every non-pager view, so a new disable list replaces the previous one instead
         * of adding to it.
         */
        private void enableAllViews() {
            List<View> enabledViews = FormBuilder.findNonPagerViews(root);
            if (enabledViews != null && enabledViews.size() > 0) {
                for (final View enabledView : enabledViews) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enabledView.setEnabled(true);
                        }
                    }, 2);
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Posted once the background part ends; the view changes queued with a 2 ms delay may
            // still be pending at that moment.
            BaseApplication.getEventBus().post(new RefillFinishedEvent(formFragmentUuid));

        }
    }

    /**
     * Writes one stored value into one field, choosing the branch by the JSON value type and the
     * field's tags. It runs on a background thread, so each change is posted to the main looper
     * with a 2 ms delay. Values or fields that match no branch are left unchanged.
     */
    private void refillFormItem(final Object value, final View child) throws JSONException {
        // Numeric date values are Unix seconds: 86400.0 becomes 86400 s, i.e. 86,400,000 ms,
        // formatted as dd.MM.yyyy in the default time zone; date-time fields use dd.MM.yyyy kk:mm.
        // Doubles are truncated to whole seconds.
        if (value instanceof Double && child instanceof EditText) {
            if (child.getTag(ViewIds.fragment_form_datefield_tag) != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        ((EditText) child).setText(format.format(new Date(new Double(((Double) value).doubleValue()).longValue() * 1000)));
                    }
                }, 2);
            } else if (child.getTag(ViewIds.fragment_form_datetimefield_tag) != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy kk:mm", Locale.getDefault());
                        ((EditText) child).setText(format.format(new Date(new Double(((Double) value).doubleValue()).longValue() * 1000)));
                    }
                }, 2);
            }
        }
        // Integer and Long values are treated the same way, as whole seconds.
        if ((value instanceof Integer || value instanceof Long) && child instanceof EditText) {
            if (child.getTag(ViewIds.fragment_form_datefield_tag) != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        ((EditText) child).setText(format.format(new Date(((Number) value).longValue() * 1000)));
                    }
                }, 2);
            } else if (child.getTag(ViewIds.fragment_form_datetimefield_tag) != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy kk:mm", Locale.getDefault());
                        ((EditText) child).setText(format.format(new Date(((Number) value).longValue() * 1000)));
                    }
                }, 2);
            }
        }
        // String values: rich text editors receive the HTML, and date fields parse the string as
        // seconds. Select lists show the title stored for the key, spinners select the stored
        // index, and other EditTexts take the text as is.
        if (value instanceof String) {
            if (child instanceof SO_RichTextEditText) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((SO_RichTextEditText) child).setRichTextEditing(true, (String) value);
                    }
                }, 2);
            } else if (child instanceof EditText) {
                if (child.getTag(ViewIds.fragment_form_datefield_tag) != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            ((EditText) child).setText(format.format(new Date(Long.parseLong((String) value) * 1000)));
                        }
                    }, 2);
                } else if (child.getTag(ViewIds.fragment_form_datetimefield_tag) != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy kk:mm", Locale.getDefault());
                            ((EditText) child).setText(format.format(new Date(Long.parseLong((String) value) * 1000)));
                        }
                    }, 2);
                } else if (child.getTag(ViewIds.fragment_form_selectlist_tag) != null && child.getTag(ViewIds.fragment_form_selectlist_selectvalues) != null && child.getTag(ViewIds.fragment_form_selectlist_selectvalues) instanceof HashMap) {
                    // A single-select list maps the key to its title through the HashMap tag and
                    // also stores the key. For example, "a" with {a: Alpha} shows Alpha and keeps
                    // the keys tag "a"; an unknown key changes nothing.
                    HashMap<String, String> childValues = (HashMap<String, String>) child.getTag(ViewIds.fragment_form_selectlist_selectvalues);
                    String selectString = null;
                    String selectKeys = null;
                    if (childValues.containsKey(value)) {
                        selectString = childValues.get(value);
                        selectKeys = (String) value;
                    }
                    if (selectString != null) {
                        final String finalSelectString = selectString;
                        final String finalSelectKeys = selectKeys;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((EditText) child).setText(finalSelectString);
                                child.setTag(ViewIds.fragment_form_selectlist_keys, finalSelectKeys);
                            }
                        }, 2);
                    }
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((EditText) child).setText((String) value);
                        }
                    }, 2);
                }
            } else if (child instanceof Spinner && child.getTag(ViewIds.fragment_form_select_selectvalues) != null && child.getTag(ViewIds.fragment_form_select_selectvalues) instanceof HashMap) {
                // Spinners look up the item position for the key in the select-values map; the
                // placeholder is disabled before the selection is set, and an unknown key changes
                // nothing.
                final HashMap<String, Integer> selectValues = (HashMap<String, Integer>) child.getTag(ViewIds.fragment_form_select_selectvalues);
                if (selectValues != null && selectValues.containsKey(value)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (child instanceof SO_Spinner && ((SO_Spinner) child).getAdapter() instanceof FormSpinnerAdapter) {
                                ((FormSpinnerAdapter) ((SO_Spinner) child).getAdapter()).disablePlaceholder();
                            }

                            ((Spinner) child).setSelection(selectValues.get(value));
                        }
                    }, 2);
                }
            }
        } else if (value instanceof JSONObject) {

            // An object value selects radio buttons: a radio button whose radio tag equals any of
            // the keys, ignoring case, is checked. Other views are left alone.
            for (Iterator<String> iterator = ((JSONObject) value).keys(); iterator.hasNext(); ) {
                String valueKey = iterator.next();

                if (child instanceof AppCompatRadioButton && child.getTag(ViewIds.fragment_form_radio_button_tag) != null && child.getTag(ViewIds.fragment_form_radio_button_tag) instanceof String && ((String) child.getTag(ViewIds.fragment_form_radio_button_tag)).equalsIgnoreCase(valueKey)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AppCompatRadioButton) child).setChecked(true);
                        }
                    }, 2);
                }

            }

        } else if (value instanceof JSONArray) {
            // An array value fills a multi-select list: titles are joined with ", " and keys with
            // ";". For example, ["a","b"] with {a: Alpha, b: Beta} shows "Alpha, Beta" and stores
            // "a;b". Unknown or non-string entries are skipped, and an array with no known key
            // changes nothing.
            JSONArray values = (JSONArray) value;
            if (values != null && values.length() > 0) {
                if (child instanceof EditText) {
                    if (child.getTag(ViewIds.fragment_form_selectlist_tag) != null && child.getTag(ViewIds.fragment_form_selectlist_selectvalues) != null && child.getTag(ViewIds.fragment_form_selectlist_selectvalues) instanceof HashMap) {
                        HashMap<String, String> childValues = (HashMap<String, String>) child.getTag(ViewIds.fragment_form_selectlist_selectvalues);
                        String selectString = null;
                        String selectKeys = null;
                        for (int i = 0; i < values.length(); i++) {
                            if (values.get(i) instanceof String && childValues.containsKey(values.getString(i))) {
                                if (selectString == null) {
                                    selectString = childValues.get(values.getString(i));
                                    selectKeys = values.getString(i);
                                } else {
                                    selectString = selectString + ", " + childValues.get(values.getString(i));
                                    selectKeys = selectKeys + ";" + values.getString(i);
                                }
                            }
                        }
                        if (selectString != null) {
                            final String finalSelectString1 = selectString;
                            final String finalSelectKeys = selectKeys;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((EditText) child).setText(finalSelectString1);
                                    child.setTag(ViewIds.fragment_form_selectlist_keys, finalSelectKeys);
                                }
                            }, 2);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the form with values from the content JSON, using the disabled keys set before this
     * call.
     */
    public void setContentJsonString(String layoutJson, String jsonString, String formFragmentUuid) {
        this.layoutJson = layoutJson;
        new CreateFormTask(layoutJson, jsonString, uuid, disabledContentKeys, formFragmentUuid).executeContent();
    }

    /**
     * Hook for subclasses; the result is handed to FormBuilder.setAllowEditing before every build.
     */
    protected boolean isAttachmentEnableChooser() {
        return true;
    }

    /**
     * Refills the built form from content JSON; completion is signalled by RefillFinishedEvent.
     */
    public void refreshContent(String jsonString) {
        new RefreshFormTask(this, jsonString, RefreshFormTask.RefreshTask_Type_Refill, formFragmentUuid).executeContent();
    }

    /**
     * Expects a comma-separated key list such as "a,b", as RefreshFormTask splits it; keys missing
     * from the list are re-enabled.
     */
    public void setDisabledContentKeysJson(String keysJson) {
        new RefreshFormTask(this, keysJson, RefreshFormTask.RefreshTask_Type_Disable, formFragmentUuid).executeContent();
    }

    /**
     * Marks the current attachment and business card files as saved, so later saves list them
     * without uploading them.
     */
    public void setImagesAlreadySaved() {
        new RefreshFormTask(this, "imagesAlreadySaved", RefreshFormTask.RefreshTask_Type_ImagesAlreadySaved, formFragmentUuid).executeContent();
    }

    /**
     * Disables the content fields of the built form now, unlike setReadonly(int), which only
     * affects the next build.
     */
    public void setReadonly() {
        new RefreshFormTask(this, "readonly", RefreshFormTask.RefreshTask_Type_Readonly, formFragmentUuid).executeContent();
    }

    public void setReadonly(int readonly) {
        this.readonly = readonly;
    }

    public void setMaxfilesize(int maxfilesize) {
        this.maxfilesize = maxfilesize;
    }

    public void setDisabledContentKeys(List<String> disabledContentKeys) {
        this.disabledContentKeys = disabledContentKeys;
    }

    /**
     * Builds an empty form from the layout alone, without content or disabled keys.
     */
    public void setJsonString(String layoutJson, String formFragmentUuid) {
        this.layoutJson = layoutJson;
        new CreateFormTask(layoutJson, uuid, formFragmentUuid).executeContent();
    }

    /**
     * The outcome arrives either as a dialog naming the missing field or as a LabelValue event for
     * this fragment.
     */
    public void checkRequiredFields() {
        new CheckFormRequiredTask(this, getContext(), formFragmentUuid).executeContent();
    }

    /**
     * Reads the contact-type fields on the calling thread and hands the result to
     * IntentHelper.insertContactDetails. If several EditTexts share a type, the last one found
     * wins.
     */
    public void exportContactItem() {
        SO_FormSingleContactItem contactItem = new SO_FormSingleContactItem();
        for (FormContactType contactType : FormContactType.values()) {
            if (contactType.getTag() != null) {
                List<View> children = FormBuilder.findViewsByContactType(this, contactType.getTag());
                if (children != null && children.size() > 0) {
                    for (View child : children) {
                        if (child instanceof EditText) {
                            contactItem.setValue(contactType, ((EditText) child).getText().toString());
                        }
                    }
                }
            }
        }
        IntentHelper.insertContactDetails(getContext(), contactItem);
    }

    /**
     * Uses the id-carrying constructor once the report has a server id, so the "id" part is sent.
     */
    public void saveForm(boolean isAction, String actionName) {
        if (reportid != -1) {
            new SaveFormTask(this, uuid, reportid, isAction, actionName, parentReportId, formFragmentUuid, getContext()).executeContent();
        } else {
            new SaveFormTask(this, uuid, isAction, actionName, parentReportId, formFragmentUuid, getContext()).executeContent();
        }
    }

    /**
     * Applies a select-list choice to the field whose tag equals the event label, and joins the
     * keys with ";" into the keys tag in both modes. Non-required lists show the titles joined
     * with ", " in the field itself. Required lists show them as a bullet list in a separate
     * TextView, tagged with the label formatted into STR_SelectList_List. An empty choice clears
     * the keys and text or hides the list. Events are not filtered by fragment id, so any form
     * holding a TextView with that tag reacts.
     */
    @Subscribe
    public void onFormSelectListEvent(ValuesField event) {
        if (event.getLabel() != null) {
            if (findViewWithTag(event.getLabel()) != null && findViewWithTag(event.getLabel()) instanceof TextView) {
                if (event.getValues() != null && event.getValues().size() > 0) {
                    String valueTitle = null;
                    String keys = null;
                    ArrayList<String> selectTitles = null;
                    for (SO_FormValuesItem checkedItem : event.getValues()) {
                        if (keys == null) {
                            keys = checkedItem.getKey();
                        } else {
                            keys = keys + ";" + checkedItem.getKey();
                        }
                        if (event.isRequired()) {
                            if (selectTitles == null) {
                                selectTitles = new ArrayList<String>();
                            }
                            selectTitles.add(checkedItem.getTitle());
                        } else {
                            if (valueTitle == null) {
                                valueTitle = checkedItem.getTitle();
                            } else {
                                valueTitle = valueTitle + ", " + checkedItem.getTitle();
                            }
                        }
                    }
                    if (valueTitle != null || selectTitles != null) {
                        TextView set = (TextView) findViewWithTag(event.getLabel());
                        set.setTag(ViewIds.fragment_form_selectlist_keys, keys);
                        if (!event.isRequired() && valueTitle != null) {
                            set.setText(valueTitle);
                        } else if (selectTitles != null && findViewWithTag(String.format(getContext().getString(StringResourceIds.STR_SelectList_List), event.getLabel())) != null && findViewWithTag(String.format(getContext().getString(StringResourceIds.STR_SelectList_List), event.getLabel())) instanceof TextView) {
                            TextView list = (TextView) findViewWithTag(String.format(getContext().getString(StringResourceIds.STR_SelectList_List), event.getLabel()));
                            list.setText(TextHelper.bulletList(DisplayUtils.dpToPx(8, getContext()), selectTitles));
                            list.setVisibility(VISIBLE);
                        }
                    }

                } else {
                    TextView set = (TextView) findViewWithTag(event.getLabel());
                    set.setTag(ViewIds.fragment_form_selectlist_keys, null);
                    if (!event.isRequired()) {
                        set.setText("");
                    } else if (findViewWithTag(String.format(getContext().getString(StringResourceIds.STR_SelectList_List), event.getLabel())) != null && findViewWithTag(String.format(getContext().getString(StringResourceIds.STR_SelectList_List), event.getLabel())) instanceof TextView) {
                        TextView list = (TextView) findViewWithTag(String.format(getContext().getString(StringResourceIds.STR_SelectList_List), event.getLabel()));
                        list.setText("");
                        list.setVisibility(GONE);
                    }

                }
                // Marks the form as changed for any event that reached a matching field, including
                // an empty choice.
                FormBuilder.setDirty(true);
            }
        }
    }

    /**
     * Not filtered by fragment id: every registered form view fills its contact-type fields from
     * the item.
     */
    @Subscribe
    public void onRefillFormFromContactEvent(SO_FormSingleContactItem item) {
        new RefreshFormTask(this, item, RefreshFormTask.RefreshTask_Type_RefillFromContact, formFragmentUuid).executeContent();
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Any page switch event reaches this handler, but it only does work while a missing required
     * field is waiting. It clears that wait before posting, so a second event does nothing.
     */
    @Subscribe
    public void onFormPageSwitchedEvent(ValueHolder event) {
        if (tempMissingView != null) {
            final View view = tempMissingView;
            tempMissingView = null;
            // select the missing view once the page switch has settled
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    selectMissingView(getContext(), view);
                    avoidHideKeyboard = false;
                }
            }, 500);
        }
    }

    /**
     * Handles the result of an external request started for the field in tagIntentIdentifier.
     * Result code 27 fills contact fields from the returned data, 22 or 28 with exactly one item
     * posts a ListRow with the file path, and 29 handles a code scan. Any other result goes to
     * FormBuilder.processPhoto with the first item's path, or with photoIntentPath when there are
     * no items; codes 23 and 24 set processPhoto's second argument to true.
     */
    protected void intentResult(ActivityResult event) {
        if (getTagIntentIdentifier() != null && !getTagIntentIdentifier().isEmpty()) {
            if (findViewWithTag(getTagIntentIdentifier()) != null) {
                if (event.getResultCode() == 27) {
                    SO_FormSingleContactItem contactItem = new SO_FormSingleContactItem();
                    Context context = getContext();
                    IntentHelper.fillContact(context, contactItem, event.getData());
                    new RefreshFormTask(this, contactItem, RefreshFormTask.RefreshTask_Type_RefillFromContact, formFragmentUuid).executeContent();
                } else if ((event.getResultCode() == 22 || event.getResultCode() == 28) && event.getItems() != null && event.getItems().size() == 1 && event.getItems().get(0) != null) {
                    BaseApplication.getEventBus().post(new ListRow(false, getTagIntentIdentifier(), ((IntentHelper.FileInfo) event.getItems().get(0)).getPath(), event.getResultCode(), formFragmentUuid));
                    // Only this branch and the scan branch reset the per-request state afterwards.
                    setOcrresolution(-1);
                    setTagIntentIdentifier(null);
                    setPhotoIntentPath(null);
                } else if (event.getResultCode() == 29 && event.getData() != null) {

                    // The scan result arrives as JSON in the "jsonResult" extra and is read with
                    // Gson into WifiConfig. getSsid() is then used as the scanned image path and
                    // getPassword() as the scanned text.
                    String jsonCodeValues = event.getData().getStringExtra("jsonResult");
                    WifiConfig codeContent = null;
                    if (jsonCodeValues != null && !jsonCodeValues.equals("") && !jsonCodeValues.isEmpty()) {

                        Gson gson = new Gson();
                        codeContent = gson.fromJson(jsonCodeValues, WifiConfig.class);
                    }
                    if (codeContent != null) {
                        if (codeContent.getSsid() != null && !codeContent.getSsid().isEmpty()) {
                            File codeScan = new File(codeContent.getSsid());
                            if (codeScan.exists()) {
                                // The image is moved into the app files directory as
                                // "<uuid>_code", e.g. "abc_code" for uuid abc, which SaveFormTask
                                // uploads as code[].
                                File destination = new File(getContext().getFilesDir(), String.format("%s_code", uuid));

                                FileHelper.renameFile(codeScan.getAbsolutePath(), destination.getAbsolutePath());

                                FormBuilder.setCodeScanImageFromFile(destination.getAbsolutePath(), (ViewGroup) findViewWithTag(getTagIntentIdentifier()), false, false, formFragmentUuid, codeContent);

                            }
                        }
                        // With a scanner configuration, the scanned text is split onto the mapped
                        // fields by RefreshFormTask.
                        if (getCodeScanConfig() != null) {
                            new RefreshFormTask(this, getCodeScanConfig(), codeContent.getPassword(), RefreshFormTask.RefreshTask_Type_RefillFromCodeScan, formFragmentUuid).executeContent();
                        }
                    }
                    // Cleared even when the result held no content, so a later scan needs a new
                    // configuration.
                    setCodeScanConfig(null);

                    setOcrresolution(-1);
                    setTagIntentIdentifier(null);
                    setPhotoIntentPath(null);
                } else if (event.getItems() != null && event.getItems().size() > 0) {

                    // Uses the path of the first returned item; the result code fills two of
                    // processPhoto's parameters.
                    FormBuilder.processPhoto(((IntentHelper.FileInfo) event.getItems().get(0)).getPath(), event.getResultCode() == 23 || event.getResultCode() == 24, getContext(), getTagIntentIdentifier(), event.getResultCode(), getOcrresolution(), getMaxfilesize(), getMaxResolution(), getMinResolution(), event.getResultCode(), formFragmentUuid);
                } else {
                    FormBuilder.processPhoto(getPhotoIntentPath(), event.getResultCode() == 23 || event.getResultCode() == 24, getContext(), getTagIntentIdentifier(), event.getResultCode(), getOcrresolution(), getMaxfilesize(), getMaxResolution(), getMinResolution(), event.getResultCode(), formFragmentUuid);
                }

            }
        }
    }

    /**
     * Delegates to intentResult, which subclasses can override.
     */
    @Subscribe
    public void onIntentResultEvent(final ActivityResult event) {
        intentResult(event);

    }

    /**
     * Starts resizing of a chosen image for this fragment only and derives the stored file name
     * from the request. For counts 26, 21, 22 and 28 the name is photoIntentPath plus the source
     * extension, so "x_photo" and "/tmp/img.jpg" give "x_photo.jpg"; without photoIntentPath it
     * becomes name + "_media_" + current millis + extension, e.g. "img.jpg_media_1000.jpg". Other
     * counts use the bare file name with a trailing jpg or pdf extension removed, so "a_photo.jpg"
     * gives "a_photo".
     */
    @Subscribe
    public void onFormImageSizeSelectedEvent(FieldSettings event) {
        if (event.getHint() != null && event.getHint().equalsIgnoreCase(formFragmentUuid)) {
            String storagePath;
            // The intent state is cleared before the task starts; photoIntentPath is read below
            // first and only cleared afterwards.
            setOcrresolution(-1);
            setTagIntentIdentifier(null);
            if (event.getCount() == 26 || event.getCount() == 21 || event.getCount() == 22 || event.getCount() == 28) {
                if (getPhotoIntentPath() != null) {
                    storagePath = getPhotoIntentPath() + event.getKey().substring(event.getKey().lastIndexOf("."));
                } else {
                    storagePath = String.format("%s_media_%s", event.getKey().substring(event.getKey().lastIndexOf("/") + 1), Long.toString(System.currentTimeMillis())) + event.getKey().substring(event.getKey().lastIndexOf("."));
                }
            } else {
                storagePath = event.getKey().substring(event.getKey().lastIndexOf("/") + 1);
                if (storagePath.endsWith("jpg") || storagePath.endsWith("pdf"))

                    storagePath = storagePath.substring(0, storagePath.lastIndexOf("."));
            }

            setPhotoIntentPath(null);               //clear internal photo path
            // Counts 21, 24 and 26 set the task's boolean flag.
            ImageResizeTask task = new ImageResizeTask(getContext(), event.getKey(), storagePath, event.isEnabled(), event.getMinLength(), event.getLabel(), event.getCount() == 21 || event.getCount() == 24 || event.getCount() == 26, event.getPriority(), event.getMaxLength(), event.getMaxFileSize(), event.getCount(), event.getHint());
            task.runOnThreadPool();
        }
    }

    public void setOcrresolution(int ocrresolution) {
        this.ocrresolution = ocrresolution;
    }

    public void setTagIntentIdentifier(String tagIntentIdentifier) {
        this.tagIntentIdentifier = tagIntentIdentifier;
    }

    public void setPhotoIntentPath(String photoIntentPath) {
        this.photoIntentPath = photoIntentPath;
    }

    /**
     * Prepares an external request for a field of this fragment. The hosting context must be an
     * Activity, and the event must carry an intent or be request type 22, 28 or 29. The request's
     * path, limits and field key are stored first so that intentResult and onPermissionEvent can
     * use them. An intent is started through startIntent, types 22 and 28 open a CanvasFragment,
     * and type 29 starts a code scan once the camera permission is granted.
     */
    @Subscribe
    public void onFormPrepareIntentEvent(FormFieldInfo event) {
        if (event.getHint() != null && event.getHint().equalsIgnoreCase(formFragmentUuid) && getContext() instanceof Activity && (event.getIntent() != null || event.getRequestType() == 22 || event.getRequestType() == 28 || event.getRequestType() == 29)) {
            setPhotoIntentPath(event.getDescription());
            setOcrresolution(event.getRequestCode());
            setTagIntentIdentifier(event.getName());
            setMaxfilesize(event.getMaxFileSize());
            setMinResolution(event.getMinResolution());
            setMaxResolution(event.getMaxResolution());
            if (event.getIntent() != null) {
                startIntent(event);
            } else if (event.getRequestType() == 22 || event.getRequestType() == 28) {
                if (event.getLayoutItem() != null) {
                    CanvasExportMode exportMode;

                    // Request type 28 defaults to SIGNING, and 22 defaults to DRAWING.
                    if (event.getRequestType() == 28) {
                        exportMode = CanvasExportMode.SIGNING;
                    } else {
                        exportMode = CanvasExportMode.DRAWING;
                    }

                    // A drawing type that is a valid enum ordinal overrides that default, so 0
                    // picks the first CanvasExportMode constant; -1 or a value past the end keeps
                    // the default.
                    if (event.getLayoutItem().getCanvasConfig() != null && event.getLayoutItem().getCanvasConfig().getDrawingType() < CanvasExportMode.values().length && event.getLayoutItem().getCanvasConfig().getDrawingType() >= 0) {
                        exportMode = CanvasExportMode.values()[event.getLayoutItem().getCanvasConfig().getDrawingType()];
                    }

                    SO_CanvasConfiguration canvasConfig = event.getLayoutItem().getCanvasConfig();

                    // After the mode is chosen, a drawing type of -1 is stored as 0 for type 28
                    // and as 1 otherwise, so the configuration handed on carries a concrete value.
                    if (canvasConfig != null && canvasConfig.getDrawingType() == -1) {
                        canvasConfig.setDrawingType(event.getRequestType() == 28 ? 0 : 1);
                    }

                    // Enum constants are single shared instances, so this configuration stays
                    // attached to the constant for later uses of the same mode.
                    exportMode.setCanvasConfiguration(canvasConfig);

                    CanvasFragment fragment = new CanvasFragment();
                    fragment.setDrawingType(exportMode);
                    fragment.setRequestCode(event.getRequestType());
                    fragment.setFileName(event.getDescription());
                    // The fragment is shown by whatever handles FragmentConfig on the bus.
                    BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
                }
            } else if (event.getRequestType() == 29) {
                if (event.getLayoutItem() != null) {
                    // The pending request and this fragment's id are parked in PermissionHelper so
                    // onPermissionEvent can resume the scan after a permission prompt; both are
                    // cleared when the permission is already granted.
                    PermissionHelper.setTag(event);
                    PermissionHelper.setPath(formFragmentUuid);
                    if (PermissionHelper.checkCameraPermission((Activity) getContext())) {
                        PermissionHelper.setTag(null);
                        PermissionHelper.setPath(null);
                        setCodeScanConfig(event.getLayoutItem().getCodescanconfig());
                        ScanHelper.startScan(getContext(), event.getRequestType(), event.getLayoutItem().getCodescanconfig());
                    }
                }
            }
        }
    }

    /**
     * Starts the request's intent for a result after checking the permission its action needs:
     * image capture needs the camera, get-content needs storage, pick needs contacts, and any
     * other action needs none. When a check fails, the request stays parked in PermissionHelper
     * for onPermissionEvent. The current action fragment is set on BaseActivity first, and the
     * context must be an Activity.
     */
    protected void startIntent(FormFieldInfo event) {
        PermissionHelper.setTag(event);
        PermissionHelper.setPath(formFragmentUuid);
        if (event.getIntent().getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            if (PermissionHelper.checkCameraPermission((Activity) getContext())) {
                PermissionHelper.setTag(null);
                PermissionHelper.setPath(null);
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).setCurrentActionFragment(formFragment);
                }
                ((Activity) getContext()).startActivityForResult(event.getIntent(), event.getRequestType());
            }
        } else if (event.getIntent().getAction().equals(Intent.ACTION_GET_CONTENT)) {
            if (PermissionHelper.checkStoragePermission((Activity) getContext())) {
                PermissionHelper.setTag(null);
                PermissionHelper.setPath(null);
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).setCurrentActionFragment(formFragment);
                }
                ((Activity) getContext()).startActivityForResult(event.getIntent(), event.getRequestType());
            }
        } else if (event.getIntent().getAction().equals(Intent.ACTION_PICK)) {
            if (PermissionHelper.checkContactsPermission((Activity) getContext())) {
                PermissionHelper.setTag(null);
                PermissionHelper.setPath(null);
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).setCurrentActionFragment(formFragment);
                }
                ((Activity) getContext()).startActivityForResult(event.getIntent(), event.getRequestType());
            }
        } else {
            PermissionHelper.setTag(null);
            PermissionHelper.setPath(null);
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).setCurrentActionFragment(formFragment);
            }
            ((Activity) getContext()).startActivityForResult(event.getIntent(), event.getRequestType());
        }
    }

    /**
     * Resumes a parked request after a permission answer. Code 3 resumes a scan for request type
     * 29 and the intent otherwise, codes 1 and 6 resume the intent, and code 4 sets up the map
     * when the parked tag is Boolean true. A resume needs a granted first result and a parked path
     * equal to this fragment's id. Codes 1, 6 and 4 show their message whenever that test fails;
     * code 3 shows it only when the grant is missing.
     */
    @Subscribe
    public void onPermissionEvent(PermissionsResult event) {
        switch (event.getRequestCode()) {
            case 3:
                if (event.getGrantResults().length > 0 && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof FormFieldInfo && PermissionHelper.getPath() != null && PermissionHelper.getPath().equals(formFragmentUuid)) {
                        if (((FormFieldInfo) PermissionHelper.getTag()).getRequestType() == 29) {
                            ScanHelper.startScan(getContext(), ((FormFieldInfo) PermissionHelper.getTag()).getRequestType(), ((FormFieldInfo) PermissionHelper.getTag()).getLayoutItem().getCodescanconfig());
                        } else {
                            startIntent(((FormFieldInfo) PermissionHelper.getTag()));
                        }
                    }
                } else {
                    Toast.makeText(getContext(), StringResourceIds.STR_CameraPermissionNeeded, Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                if (event.getGrantResults().length > 0 && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED && PermissionHelper.getPath() != null && PermissionHelper.getPath().equals(formFragmentUuid)) {
                    if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof FormFieldInfo) {
                        startIntent(((FormFieldInfo) PermissionHelper.getTag()));
                    }
                } else {
                    Toast.makeText(getContext(), StringResourceIds.STR_ExternalStoragePermissionNeeded, Toast.LENGTH_LONG).show();
                }
                break;
            case 6:
                if (event.getGrantResults().length > 0 && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED && PermissionHelper.getPath() != null && PermissionHelper.getPath().equals(formFragmentUuid)) {
                    if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof FormFieldInfo) {
                        startIntent(((FormFieldInfo) PermissionHelper.getTag()));
                    }
                } else {
                    Toast.makeText(getContext(), StringResourceIds.STR_ReadContactsPermissionNeeded, Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                if (event.getGrantResults().length > 0 && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED && PermissionHelper.getPath() != null && PermissionHelper.getPath().equals(formFragmentUuid)) {
                    if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof Boolean && (Boolean) PermissionHelper.getTag()) {
                        PermissionHelper.setTag(null);
                        // With location providers off, the settings dialog is shown and onResume
                        // retries map setup later.
                        if (LocationHelper.enableLocationProviders(getContext())) {
                            FormBuilder.initMapView(getContext(), this);
                        } else {
                            onLocationSettingsRequested = true;
                            LocationHelper.showLocationSettingsDialog(getContext());
                        }
                    }
                    // The path is cleared on grant even when the tag was not Boolean true.
                    PermissionHelper.setPath(null);
                } else {
                    Toast.makeText(getContext(), StringResourceIds.STR_LocationPermissionNeeded, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Places a saved image into the field whose tag equals the event title, for this fragment
     * only. A selected event sets a business card photo and saves the form right away when online.
     * Otherwise, count 28 sets a signature image and any other count adds an attachment, with the
     * last flag set for counts 25, 26 and 31.
     */
    @Subscribe
    public void onFormImageSavingDoneEvent(ListRow event) {

        if (event.getImageUrl() != null && event.getImageUrl().equalsIgnoreCase(formFragmentUuid)) {
            if (event.getTitle() != null && !event.getTitle().isEmpty() && findViewWithTag(event.getTitle()) != null && findViewWithTag(event.getTitle()) instanceof ViewGroup) {
                if (event.isSelected()) {
                    FormBuilder.setBusinessCardPhoto(event.getSubtitle(), (ViewGroup) findViewWithTag(event.getTitle()), false, formFragmentUuid, getContext());
                    if (NetworkUtils.isOnline(getContext())) {
                        this.saveForm(false, null);
                    }

                } else {
                    if (event.getCount() == 28) {
                        FormBuilder.setSignatureImageFromFile(event.getSubtitle(), (ViewGroup) findViewWithTag(event.getTitle()), false, false, formFragmentUuid);
                    } else {
                        FormBuilder.addLocalAttachmentItem(event.getSubtitle(), (ViewGroup) findViewWithTag(event.getTitle()), getContext(), false, false, event.getCount() == 25 || event.getCount() == 26 || event.getCount() == 31, formFragmentUuid);
                    }
                }
            }
        }
        // Posted for every event, including events for other fragments or without a matching
        // field.
        BaseApplication.getEventBus().post(new CheckedValue(true, formFragmentUuid));
    }

    /**
     * Adds a stored media file to its container by name pattern, and the first match wins. Names
     * containing "_media_" go to the "photo" container as plain attachments, names ending in
     * "_photo" go there with the photo flag, and names ending in "_businesscard" go to the
     * "businesscard" container; other names are ignored. A file of that name in the app files
     * directory is used when present; otherwise it is loaded from path. The new-file flag is the
     * inverse of oldPhoto.
     */
    public void addMediaItem(String filename, String path, boolean allowDelete, boolean oldPhoto) {

        if (filename.contains("_media_")) {

            if (findViewWithTag("photo") != null && findViewWithTag("photo") instanceof ViewGroup) {

                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    FormBuilder.addLocalAttachmentItem(new File(getContext().getFilesDir(), filename).getAbsolutePath(), (ViewGroup) findViewWithTag("photo"), getContext(), !oldPhoto, allowDelete, false, formFragmentUuid);
                } else {
                    FormBuilder.addAttachmentItemFromFile((ViewGroup) findViewWithTag("photo"), path, getContext(), filename, !oldPhoto, allowDelete, false, formFragmentUuid);

                }
            }
        } else if (filename.endsWith("_photo")) {
            if (findViewWithTag("photo") != null && findViewWithTag("photo") instanceof ViewGroup) {

                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    FormBuilder.addLocalAttachmentItem(new File(getContext().getFilesDir(), filename).getAbsolutePath(), (ViewGroup) findViewWithTag("photo"), getContext(), !oldPhoto, allowDelete, true, formFragmentUuid);
                } else {
                    FormBuilder.addAttachmentItemFromFile((ViewGroup) findViewWithTag("photo"), path, getContext(), filename, !oldPhoto, allowDelete, true, formFragmentUuid);

                }
            }
        } else if (filename.endsWith("_businesscard")) {
            if (findViewWithTag("businesscard") != null && findViewWithTag("businesscard") instanceof ViewGroup) {
                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    FormBuilder.setBusinessCardPhoto(new File(getContext().getFilesDir(), filename).getAbsolutePath(), (ViewGroup) findViewWithTag("businesscard"), !oldPhoto, formFragmentUuid, getContext());
                } else {
                    FormBuilder.loadBusinessCardImageCached((ViewGroup) findViewWithTag("businesscard"), getContext(), filename, path, !oldPhoto, formFragmentUuid);
                }
            }
        }
    }

    public void setReportid(long reportid) {
        this.reportid = reportid;
    }

    public String getPhotoIntentPath() {
        return photoIntentPath;
    }

    public int getOcrresolution() {
        return ocrresolution;
    }

    public String getTagIntentIdentifier() {
        return tagIntentIdentifier;
    }

    public int getMaxfilesize() {
        return maxfilesize;
    }

    /**
     * A null or empty uuid gets a random one instead.
     */
    public void setUuid(String uuid) {
        if (uuid != null && !uuid.isEmpty()) {
            this.uuid = uuid;
        } else {
            this.uuid = UUID.randomUUID().toString();
        }
    }

    /**
     * Registers this view on the event bus unless it is already registered, since registering the
     * same subscriber twice raises an error in that bus. It also sets up FormBuilder's rich text
     * manager with this Activity, or with null when the context is not an Activity.
     */
    private void registerWithBus() {
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }
        FormBuilder.initRichTextManager(getContext() instanceof Activity ? new RTApi(getContext(), new RTProxyImpl((Activity) getContext()), new RTMediaFactoryImpl(getContext(), true)) : null);
    }

    /**
     * Must be called when the form is discarded, or the bus keeps delivering events to this view.
     * It also tears down FormBuilder's rich text editor.
     */
    public void unregisterWithBus() {
        BaseApplication.getEventBus().unregister(this);
        FormBuilder.destroyRichTextEditor();
    }

    public ScannerConfig getCodeScanConfig() {
        return codeScanConfig;
    }

    public void setCodeScanConfig(ScannerConfig codeScanConfig) {
        this.codeScanConfig = codeScanConfig;
    }

    public int getMinResolution() {
        return minResolution;
    }

    public void setMinResolution(int minResolution) {
        this.minResolution = minResolution;
    }

    public int getMaxResolution() {
        return maxResolution;
    }

    public void setMaxResolution(int maxResolution) {
        this.maxResolution = maxResolution;
    }

    public boolean isAvoidHideKeyboard() {
        return avoidHideKeyboard;
    }

    public boolean isContainsContactExportFields() {
        return containsContactExportFields;
    }

    /**
     * Not filtered by fragment id. With location permission and providers on, the last known
     * location becomes the map's own position and the map centers on it at startup; with no last
     * location, the map is left as is. With providers off, the settings dialog opens and onResume
     * retries later. This fragment's id is parked for the permission callback while the check
     * runs.
     */
    @Subscribe
    public void onMapViewReadyEvent(MapViewHolder event) {

        PermissionHelper.setPath(formFragmentUuid);
        if (PermissionHelper.checkLocationPermission((Activity) getContext(), false)) {
            PermissionHelper.setPath(null);
            if (LocationHelper.enableLocationProviders(getContext())) {

                GpsHelper helper = new GpsHelper(getContext());
                final Location location = helper.getLastLocation();
                if (location != null) {
                    event.getMapView().setShowOwnPosition(true);
                    event.getMapView().setOwnPosition(location);
                    event.getMapView().setCenterOwnPositionOnStartup(true);
                    event.getMapView().refreshMarkers(null);
                }
            } else {
                onLocationSettingsRequested = true;
                LocationHelper.showLocationSettingsDialog(getContext());
            }
        }

    }

    @Override
    public void onGPSStatusChanged(boolean enabled) {
        // When GPS turns on and location permission is held, map fields are set up again.
        if (enabled && PermissionHelper.checkLocationPermission((Activity) getContext(), false)) {
            FormBuilder.initMapView(getContext(), this);
        }
    }

    /**
     * Call from the host's onResume. It retries map setup once after the location settings dialog,
     * then starts GPS listening.
     */
    public void onResume() {
        if (onLocationSettingsRequested) {
            onLocationSettingsRequested = false;
            if (LocationHelper.enableLocationProviders(getContext())) {
                FormBuilder.initMapView(getContext(), this);
            }
        }

        gpsHelper.addListener(this);
        gpsHelper.startListening();
    }

    /**
     * Call from the host's onPause to stop GPS updates and detach the listener.
     */
    public void onPause() {

        gpsHelper.removeListener(this);
        gpsHelper.stopListening();
    }
}
