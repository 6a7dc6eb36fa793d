/*
 * Turns a form layout tree into Android views and reports edits and requests over the application
 * event bus rather than through direct calls. createDocumentLayout chooses between a pager of
 * pages and one page, and both paths end in addFormItems. That method recurses through containers,
 * and addFormItem builds one view per field type and marks it through tagField. Callers later find
 * the fields with the findViews methods, fill files and images through the set and load methods,
 * and start picture sources, which post FormFieldInfo events with request codes. All state is
 * static, so every form built in the process shares it.
 */
package de.almelor.project.android.forms.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.onegravity.rteditor.api.RTApi;

import de.almelor.project.android.baseui.richtext.SO_RichTextEditText;
import de.almelor.project.android.baseui.richtext.SO_RichTextManager;
import de.almelor.project.android.baseui.spinner.SO_Spinner;
import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.forms.gson.SO_FormSingleContactItem;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.location.base.SO_MapView;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.forms.contacts.ContactListFragment;
import app.forms.callback.ContactListener;
import app.forms.event.ActionButtonEvent;
import app.forms.event.SelectListAddedEvent;
import app.forms.model.ContactPickerSource;
import app.forms.model.FormContactType;
import app.forms.model2.FileUpload;
import app.forms.model2.FormFieldInfo;
import app.forms.model2.KeyValue;
import app.forms.model2.LayoutSelection;
import app.forms.model2.MapViewHolder;
import app.forms.model2.TextValue;
import app.forms.model2.ValueHolder;
import app.resources.strings.DrawableRes;
import app.resources.strings.LayoutIds;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the views of a form from its layout tree (SO_FormLayoutItem) and keeps the state shared by
 * all fields of the open form: dirty, suppressed changes, editing allowed, the rich text manager.
 * Every input view carries the field name as its tag and, in keyed tags, what SO_FormView reads
 * when it checks, saves or refills the form (required title, date kind, select values, file
 * paths). formKey is the form fragment's uuid: it goes with every event a field posts.
 */
public class FormBuilder {

    /**
     * Becomes true on the first reported user change and goes back to false only through setDirty.
     * Being static, it is shared by every form in the process.
     */
    private static boolean dirty = false;
    /**
     * While this is true, changed() ignores every edit. addCheckables sets it around its own
     * programmatic checks, and callers set it around refills.
     */
    private static boolean suppressChanges = false;
    /**
     * This field is package-visible so that other classes in this package can read it. This class
     * only writes it, through setAllowEditing.
     */
    static boolean allowEditing = true;
    /**
     * Null until initRichTextManager receives a non-null api. Only rich text fields built while it
     * is set are registered with it.
     */
    private static SO_RichTextManager richTextManager;
    /**
     * Each rich text field built after setToolbarContainer receives this container. Fields built
     * earlier keep whatever container they had.
     */
    private static RelativeLayout toolbarContainer;

    public static boolean isDirty() {
        return dirty;
    }

    /**
     * Setting this to false re-arms changed(), so the next user edit posts another KeyValue event.
     */
    public static void setDirty(boolean dirty) {
        FormBuilder.dirty = dirty;
    }

    public static boolean isSuppressChanges() {
        return suppressChanges;
    }

    /**
     * A caller that sets this to true has to set it back to false afterwards. Otherwise every
     * later edit of every form goes unreported.
     */
    public static void setSuppressChanges(boolean suppressChanges) {
        FormBuilder.suppressChanges = suppressChanges;
    }

    public static void setAllowEditing(boolean allowEditing) {
        FormBuilder.allowEditing = allowEditing;
    }

    public static void setToolbarContainer(RelativeLayout toolbarContainer) {
        FormBuilder.toolbarContainer = toolbarContainer;
    }

    /**
     * Only the first non-null api creates a manager, and later calls keep that manager. A null api
     * is ignored, so rich text fields built afterwards get no manager.
     */
    public static void initRichTextManager(RTApi api) {
        if (api != null && richTextManager == null) {
            richTextManager = new SO_RichTextManager(api, null);
        }
    }

    /**
     * Clearing the field after onDestroy lets the next initRichTextManager create a fresh manager
     * instead of reusing the destroyed one.
     */
    public static void destroyRichTextEditor() {
        if (richTextManager != null) {
            richTextManager.onDestroy(true);
            richTextManager = null;
        }
    }

    /**
     * A change by the user marks the form dirty once and tells the form fragment; while changes
     * are suppressed (a refill is running) nothing happens.
     */
    static void changed(String formKey) {
        // The dirty check means KeyValue is posted at most once between two setDirty(false) calls.
        // For example, ten keystrokes produce one event.
        if (!dirty && !suppressChanges) {
            // The event carries only formKey, which lets a listener tell which open form changed.
            BaseApplication.getEventBus().post(new KeyValue(formKey));
            dirty = true;
        }
    }

    //______________________________________________________________________________________________
    //  LAYOUTS
    //______________________________________________________________________________________________

    /**
     * A document: one page is built in place; several pages go into a pager (with a tab strip when
     * asked for), each page keeping its fields in memory so all of them are saved.
     */
    public static ViewGroup createDocumentLayout(SO_FormLayoutItem layout, SO_FormView formView, LayoutInflater inflater, String uuid, JSONObject values,
                                                 int readonly, List<String> disabledContentKeys, boolean useRecordPagerTabStrip, final String formFragmentUuid) {
        // A layout without items counts as zero pages, and then the layout node itself is built.
        List<SO_FormLayoutItem> pages = layout.getItems() != null ? layout.getItems() : new ArrayList<SO_FormLayoutItem>();
        // With zero or one page no pager is created. A document with one Page child goes to
        // createDocumentContentLayout, which sends that Page on to createSingleDocumentLayout.
        if (pages.size() <= 1) {
            return createDocumentContentLayout(pages.isEmpty() ? layout : pages.get(0), formView, inflater, uuid, values, readonly, disabledContentKeys, useRecordPagerTabStrip, formFragmentUuid);
        }
        LinearLayout root = newVerticalLayout(inflater.getContext());
        SO_ViewPager pager = new SO_ViewPager(inflater.getContext(), null);
        pager.setId(ViewIds.layout_form_page_pager);
        // Setting the offscreen limit to the page count keeps the views of every page alive. With
        // 3 pages the limit is 3, so tag lookups over the pager reach the fields of pages that are
        // not visible.
        pager.setOffscreenPageLimit(pages.size());
        if (useRecordPagerTabStrip) {
            PagerTabStrip tabStrip = new PagerTabStrip(inflater.getContext());
            tabStrip.setId(ViewIds.layout_form_page_pager_tabs);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            // The tab strip becomes a decor child of the pager and is pinned to its top edge.
            pager.addView(tabStrip, params);
        }
        // Pages are built by FormPagerAdapter with the form fragment uuid as form key. formView
        // and uuid are not passed on.
        pager.setAdapter(new FormPagerAdapter(pages, inflater, formFragmentUuid, values, readonly, disabledContentKeys, Locale.getDefault().getLanguage()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page switch posts the new zero-based page index together with the form
                // fragment uuid.
                BaseApplication.getEventBus().post(new ValueHolder(position, formFragmentUuid));
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** A single page: its fields one below the other. */
    public static ViewGroup createSingleDocumentLayout(SO_FormLayoutItem layout, SO_FormView formView, LayoutInflater inflater, String uuid, JSONObject values,
                                                       int readonly, List<String> disabledContentKeys, boolean useRecordPagerTabStrip, String formFragmentUuid) {
        LinearLayout root = newVerticalLayout(inflater.getContext());
        // With no items the page is an empty vertical layout rather than null.
        if (layout.getItems() != null) {
            // Page index -1 marks fields that are not in a pager, and tagField stores it in their
            // page tag.
            addFormItems(layout.getItems(), root, inflater, formFragmentUuid, values, readonly, disabledContentKeys, -1, Locale.getDefault().getLanguage());
        }
        return root;
    }

    /** Any other node (a container, a group or one field) is built as it stands. */
    public static ViewGroup createDocumentContentLayout(SO_FormLayoutItem layout, SO_FormView formView, LayoutInflater inflater, String uuid, JSONObject values,
                                                        int readonly, List<String> disabledContentKeys, boolean useRecordPagerTabStrip, String formFragmentUuid) {
        // Page nodes get the single-page layout. Every other node is wrapped in a one-element
        // list, so addFormItem builds the node itself, including its title and children when it is
        // a group.
        if (layout.getType() == SO_FormLayoutItem.FormLayoutType.SO_FormItemType_Page) {
            return createSingleDocumentLayout(layout, formView, inflater, uuid, values, readonly, disabledContentKeys, useRecordPagerTabStrip, formFragmentUuid);
        }
        LinearLayout root = newVerticalLayout(inflater.getContext());
        addFormItems(Collections.singletonList(layout), root, inflater, formFragmentUuid, values, readonly, disabledContentKeys, -1, Locale.getDefault().getLanguage());
        return root;
    }

    /**
     * Adds the views of the items to the container. mode 1 is read-only; fieldNames are the keys
     * of disabled fields; page is the pager page the fields are on (-1 outside a pager).
     */
    public static void addFormItems(List<SO_FormLayoutItem> items, LinearLayout container, LayoutInflater inflater, String formKey, JSONObject values,
                                    int mode, List<String> fieldNames, int page, String language) {
        // The loop keeps the list order, so fields appear top to bottom in the order the layout
        // lists them.
        for (SO_FormLayoutItem item : items) {
            // Null entries and entries without a type are skipped without any error.
            if (item != null && item.getType() != null) {
                addFormItem(item, container, inflater, formKey, values, mode, fieldNames, page);
            }
        }
    }

    private static void addFormItem(final SO_FormLayoutItem item, LinearLayout container, final LayoutInflater inflater, final String formKey, JSONObject values,
                                    int mode, List<String> fieldNames, int page) {
        final Context context = inflater.getContext();
        // A saved value under the field name takes precedence over the item's default. A key
        // stored as JSON null yields JSONObject.NULL rather than null, so the default is not used
        // in that case.
        Object value = values != null && item.getName() != null ? values.opt(item.getName()) : null;
        // This fallback applies only when the name is missing, values is null, or the key is
        // absent.
        if (value == null) value = item.getValue();
        // Only branches that end in break set field. Branches that return have already added their
        // own views and skip the shared tagging at the end.
        View field = null;
        switch (item.getType()) {
            case SO_FormItemType_Document:
            case SO_FormItemType_Page:
            case SO_FormItemType_LayoutContainerVertical:
            // The four container types are built the same way: an optional title, then their
            // children built recursively into one vertical group, with language passed as null.
            case SO_FormItemType_Group: {
                LinearLayout group = newVerticalLayout(context);
                if (item.getTitle() != null && !item.getTitle().isEmpty()) addTitle(group, item.getTitle());
                if (item.getItems() != null) addFormItems(item.getItems(), group, inflater, formKey, values, mode, fieldNames, page, null);
                container.addView(group);
                return;
            }
            // Each child gets its own cell of width 0 and weight 1, so the cells share the row
            // equally. Three children each take a third of the width.
            case SO_FormItemType_LayoutContainerHorizontal: {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                if (item.getItems() != null) {
                    for (SO_FormLayoutItem child : item.getItems()) {
                        LinearLayout cell = newVerticalLayout(context);
                        addFormItems(Collections.singletonList(child), cell, inflater, formKey, values, mode, fieldNames, page, null);
                        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                    }
                }
                container.addView(row);
                return;
            }
            case SO_FormItemType_TextView:
            // Static text is never tagged, so it is not read when the form is checked or saved.
            case SO_FormItemType_FormattedText: {
                addTitle(container, item.getTitle());
                TextView text = new TextView(context);
                // When an item has no text, its default value is shown instead.
                text.setText(item.getText() != null ? item.getText() : item.getValue());
                container.addView(text);
                return;
            }
            // The image is added empty and filled in later by loadImage. It is not tagged, so it
            // plays no part in saving.
            case SO_FormItemType_Image: {
                AppCompatImageView image = new AppCompatImageView(context);
                container.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (item.getImage() != null && !item.getImage().isEmpty()) {
                    loadImage(item.getImage(), image);
                }
                return;
            }
            case SO_FormItemType_TextField: {
                addTitle(container, item.getTitle());
                EditText editText = new EditText(context);
                editText.setHint(item.getHinttext());
                editText.setInputType(inputType(item));
                // More than one minimum row also makes inputType add the multi-line flag.
                if (item.getMintextrows() > 1) editText.setMinLines(item.getMintextrows());
                // Only String values are shown. A value that JSON parsed as a number leaves the
                // field empty.
                if (value instanceof String) editText.setText((String) value);
                // The watcher is attached after the initial setText, so filling in the saved value
                // does not mark the form dirty.
                watchText(editText, item, formKey);
                field = editText;
                break;
            }
            case SO_FormItemType_DateField:
            case SO_FormItemType_DateTimeField: {
                addTitle(container, item.getTitle());
                final boolean withTime = item.getType() == SO_FormLayoutItem.FormLayoutType.SO_FormItemType_DateTimeField;
                final EditText editText = new EditText(context);
                // Because the field cannot take focus, the keyboard never opens, and a tap opens
                // the date picker instead.
                editText.setFocusable(false);
                // This tag tells the code reading the form whether the text holds a date or a date
                // with time.
                editText.setTag(withTime ? ViewIds.fragment_form_datetimefield_tag : ViewIds.fragment_form_datefield_tag, true);
                // kk is the hour of day from 1 to 24. The same format object is shared by the
                // initial text and the picker, so both read and write one pattern.
                final SimpleDateFormat format = new SimpleDateFormat(withTime ? "dd.MM.yyyy kk:mm" : "dd.MM.yyyy", Locale.getDefault());
                // Values are taken as Unix seconds, given either as a number or as a string of
                // digits only. Any other value leaves the field empty.
                if (value instanceof Number || (value instanceof String && ((String) value).matches("\\d+"))) {
                    // Seconds are multiplied by 1000 to get milliseconds. For example, 90 becomes
                    // 90000 ms, which is then formatted in the device time zone.
                    editText.setText(format.format(new java.util.Date(Long.parseLong(value.toString()) * 1000)));
                }
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker(context, editText, format, withTime);
                    }
                });
                // Attaching the watcher after the initial text means only picker results and later
                // edits count as changes.
                watchText(editText, item, formKey);
                field = editText;
                break;
            }
            case SO_FormItemType_Checkbox: {
                // addCheckables returns the group, so the field name and required tags go on the
                // group and not on the individual boxes.
                field = addCheckables(item, container, context, formKey, value);
                break;
            }
            case SO_FormItemType_Select: {
                addTitle(container, item.getTitle());
                List<SO_FormLayoutItem> options = item.getItems() != null ? item.getItems() : new ArrayList<SO_FormLayoutItem>();
                final SO_Spinner spinner = new SO_Spinner(context, null);
                HashMap<String, Integer> selectValues = new HashMap<String, Integer>();
                // The map goes from option key to position. If two options share a key, the later
                // position wins.
                for (int i = 0; i < options.size(); i++) selectValues.put(options.get(i).getKey(), i);
                // This key-to-position map is kept on the spinner so the code reading the form can
                // map a saved key back to a position.
                spinner.setTag(ViewIds.fragment_form_select_selectvalues, selectValues);
                // The adapter is given the hint as placeholder text, or the title when there is no
                // hint.
                final FormSpinnerAdapter adapter = new FormSpinnerAdapter(options, LayoutIds.row_form_select, LayoutIds.row_form_select_dropdown, context,
                        item.getHinttext() != null ? item.getHinttext() : item.getTitle());
                spinner.setAdapter(adapter);
                // If the saved key is a known option, the placeholder is switched off before that
                // option is selected.
                if (value instanceof String && selectValues.containsKey(value)) {
                    adapter.disablePlaceholder();
                    spinner.setSelection(selectValues.get(value));
                } else {
                    // If the key is unknown or missing, the position one past the last option is
                    // selected. With 3 options that is position 3.
                    spinner.setSelection(options.size());
                }
                // This repeats the choice made above so the listener can recognise the callback
                // caused by that programmatic selection.
                final int initialPosition = value instanceof String && selectValues.containsKey(value) ? selectValues.get(value) : options.size();
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    private boolean initialReported = false;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner reports the programmatic initial selection once. The first
                        // callback at initialPosition is swallowed so that opening a form does not
                        // mark it dirty, while a first callback at any other position counts as a
                        // change.
                        boolean initial = !initialReported && position == initialPosition;
                        initialReported = true;
                        if (initial) return;
                        // A selection counts only for positions where the adapter holds a non-null
                        // item. After that the placeholder is disabled so it cannot be chosen
                        // again.
                        if (position < adapter.getCount() && adapter.getItem(position) != null) {
                            adapter.disablePlaceholder();
                            changed(formKey);
                            // A saveonchange value of 1 asks the form to be saved right away. The
                            // event posted is the same one text fields post.
                            if (item.getSaveonchange() == 1) BaseApplication.getEventBus().post(new TextValue(formKey));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                field = spinner;
                break;
            }
            case SO_FormItemType_SelectList: {
                field = addSelectList(item, container, context, formKey, value);
                break;
            }
            case SO_FormItemType_Rating: {
                addTitle(container, item.getTitle());
                RatingBar ratingBar = new RatingBar(context);
                // The number of stars comes from checkablecount. A value of 0 or less falls back
                // to 5 stars.
                ratingBar.setNumStars(item.getCheckablecount() > 0 ? item.getCheckablecount() : 5);
                ratingBar.setStepSize(1f);
                if (value != null) {
                    try {
                        // A value that is not numeric, including JSON null, which reads as "null",
                        // leaves the rating at its default.
                        ratingBar.setRating(Float.parseFloat(value.toString()));
                    } catch (NumberFormatException e) {
                    }
                }
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Only a change made by the user counts, so the setRating call above never
                        // marks the form dirty.
                        if (fromUser) changed(formKey);
                    }
                });
                // The bar is wrapped so it keeps its own width. The tags go on the bar and not on
                // the wrapper, and this branch returns before the contact-type tag is set.
                LinearLayout wrap = new LinearLayout(context);
                wrap.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tagField(ratingBar, item, page, mode, fieldNames);
                container.addView(wrap);
                return;
            }
            case SO_FormItemType_RichTextField: {
                addTitle(container, item.getTitle());
                SO_RichTextEditText editText = new SO_RichTextEditText(context);
                // The editor is registered with the shared manager only when initRichTextManager
                // has already run.
                if (richTextManager != null) {
                    richTextManager.registerEditor(editText, true);
                    editText.setRtManager(richTextManager);
                }
                if (toolbarContainer != null) editText.setToolbarContainer(toolbarContainer);
                // The saved string is given to the editor as its content and rich text editing is
                // switched on.
                if (value instanceof String) editText.setRichTextEditing(true, (String) value);
                watchText(editText, item, formKey);
                field = editText;
                break;
            }
            case SO_FormItemType_ContactPicker: {
                Button button = new Button(context);
                button.setText(item.getTitle());
                // The listener opens a contact picker for this item. openContactPicker below sets
                // the button's title and contact tag once a contact is chosen.
                button.setOnClickListener(new ContactButtonListener(item, button, inflater, formKey));
                // This tag marks the button as a view that saving skips, as with the required
                // select list below.
                button.setTag(ViewIds.fragment_form_selectlist_forceignore, true);
                // A JSON null shows up here as the string "null" and is not stored as a selected
                // contact.
                if (value != null && !value.toString().isEmpty() && !"null".equals(value.toString())) {
                    button.setTag(ViewIds.fragment_form_contact_button_selected_contact_tag, value.toString());
                }
                field = button;
                break;
            }
            case SO_FormItemType_Action: {
                Button button = new Button(context);
                button.setText(item.getTitle());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is identified by the item name. The form key lets listeners
                        // ignore actions that come from other forms.
                        BaseApplication.getEventBus().post(new ActionButtonEvent(formKey, item.getName()));
                    }
                });
                container.addView(button);
                return;
            }
            case SO_FormItemType_Photo:
            case SO_FormItemType_Attachment:
            case SO_FormItemType_Drawing: {
                // Photo, attachment and drawing fields build their own container and handle
                // read-only mode themselves.
                addAttachmentField(item, container, inflater, formKey, mode);
                return;
            }
            case SO_FormItemType_Signature: {
                addTitle(container, item.getTitle());
                LinearLayout signatureContainer = newVerticalLayout(context);
                signatureContainer.setId(ViewIds.fragment_form_signature_container_id);
                // The container carries the field name as its plain tag, so a lookup by field name
                // finds it.
                signatureContainer.setTag(item.getName());
                signatureContainer.setTag(ViewIds.fragment_form_signature_container_tag, true);
                AppCompatImageView signatureView = new AppCompatImageView(context);
                // The image view carries the field name under the signature key.
                // setSignatureImageFromFile finds it by that key.
                signatureView.setTag(ViewIds.fragment_form_signature_tag, item.getName());
                signatureView.setImageResource(DrawableRes.icon_signature);
                TextView errorView = new TextView(context);
                // The signature key joins form key and field name with "_", so form "f1" and field
                // "sign" give "f1_sign".
                signatureView.setOnClickListener(new SignatureButtonListener(mode, signatureView, item, String.format("%s_%s", formKey, item.getName()), formKey, inflater, errorView));
                signatureContainer.addView(signatureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                signatureContainer.addView(errorView);
                container.addView(signatureContainer);
                return;
            }
            case SO_FormItemType_CodeScan: {
                addTitle(container, item.getTitle());
                LinearLayout codeContainer = newVerticalLayout(context);
                codeContainer.setId(ViewIds.fragment_form_codescan_container_id);
                // The container carries the field name as its plain tag, and the image carries the
                // same name under the code scan key.
                codeContainer.setTag(item.getName());
                codeContainer.setTag(ViewIds.fragment_form_codescan_container_tag, true);
                AppCompatImageView codeView = new AppCompatImageView(context);
                codeView.setTag(ViewIds.fragment_form_codescan_tag, item.getName());
                codeView.setImageResource(DrawableRes.icon_code_scan);
                TextView hintView = new TextView(context);
                hintView.setText(item.getHinttext());
                codeView.setOnClickListener(new CodeScanClickListener(mode, codeView, item, item.getName(), formKey, inflater, hintView));
                codeContainer.addView(codeView);
                codeContainer.addView(hintView);
                container.addView(codeContainer);
                return;
            }
            case SO_FormItemType_BusinessCard: {
                addTitle(container, item.getTitle());
                LinearLayout cardContainer = newVerticalLayout(context);
                // The plain tag is the fixed string "businesscard" and not the field name. A
                // lookup by that value finds every business card field in the form.
                cardContainer.setTag("businesscard");
                cardContainer.setTag(ViewIds.fragment_form_businesscard_container_tag, true);
                AppCompatImageView cardView = new AppCompatImageView(context);
                cardView.setTag(ViewIds.fragment_form_businesscard_tag, item.getName());
                cardView.setImageResource(DrawableRes.icon_businesscard);
                TextView hintView = new TextView(context);
                hintView.setText(item.getHinttext());
                // formKey is passed twice, once in the third and once in the sixth argument
                // position.
                cardView.setOnClickListener(new BusinessCardClickListener(mode, cardView, inflater, formKey, item, formKey, hintView));
                cardContainer.addView(cardView);
                cardContainer.addView(hintView);
                container.addView(cardContainer);
                return;
            }
            case SO_FormItemType_Location: {
                addTitle(container, item.getTitle());
                SO_MapView mapView = new SO_MapView(context, null);
                // The content tag set here is set again by tagField. initMapView later finds this
                // view by its class.
                mapView.setTag(ViewIds.fragment_form_content, true);
                field = mapView;
                break;
            }
            // An unknown field type adds nothing to the form.
            default:
                return;
        }
        // The contact-type tag is what findViewsByContactType matches. Only fields whose branch
        // ends in break can receive it.
        if (item.getContacttype() != null && item.getContacttype() != FormContactType.SOFormItemContactType_None) {
            field.setTag(ViewIds.fragment_form_contact_type_enum_tag, item.getContacttype().getTag());
        }
        tagField(field, item, page, mode, fieldNames);
        // Every tagged input fills the width of the container and takes the height of its content.
        container.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The tags every input view carries: its name, content, required title, pager page; read-only and disabled fields are off. */
    private static void tagField(View field, SO_FormLayoutItem item, int page, int mode, List<String> fieldNames) {
        // The plain tag is the field name, which is how findViewsByTagValue finds a field by name.
        field.setTag(item.getName());
        field.setTag(ViewIds.fragment_form_content, true);
        // The page tag is the pager page index, or -1 when the field is not in a pager.
        field.setTag(ViewIds.fragment_form_pager_page_tag, page);
        // Only a required value of exactly 1 marks the field as required. The title is stored
        // along with it for use in the message shown when the field is empty.
        if (item.getRequired() == 1) {
            field.setTag(ViewIds.fragment_form_required_field, true);
            field.setTag(ViewIds.fragment_form_required_title, item.getTitle());
        }
        // Mode 1, or a name listed among the disabled keys, disables the view. The user can still
        // see it but cannot change it.
        if (mode == 1 || (fieldNames != null && fieldNames.contains(item.getName()))) {
            field.setEnabled(false);
        }
    }

    private static int inputType(SO_FormLayoutItem item) {
        int type;
        // A missing keyboard type is treated like the default, which gives plain text.
        switch (item.getKeyboardtype() != null ? item.getKeyboardtype() : SO_FormLayoutItem.FormKeyboardType.SO_FormKeyboardType_Default) {
            case SO_FormKeyboardType_Number:
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case SO_FormKeyboardType_NumberAndPunctuation:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case SO_FormKeyboardType_Phone:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case SO_FormKeyboardType_Email:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case SO_FormKeyboardType_Website:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
        }
        // No-suggestions applies only to the text class. It is skipped for number and phone
        // keyboards even when autocorrection is disabled.
        if (item.getDisableautocorrection() == 1 && (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        // Multi-line is added for any keyboard type. An email field with 3 minimum rows gets text,
        // email address and multi-line together.
        if (item.getMintextrows() > 1) type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        return type;
    }

    private static void watchText(TextView textView, final SO_FormLayoutItem item, final String formKey) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches changed(), including programmatic ones such as picker
                // results. Only suppressChanges keeps a refill from marking the form dirty.
                changed(formKey);
                // This post is repeated on every single edit, so a form with saveonchange set is
                // asked to save once per keystroke.
                if (item.getSaveonchange() == 1) BaseApplication.getEventBus().post(new TextValue(formKey));
            }
        });
    }

    private static void showDatePicker(Context context, TextView textView, SimpleDateFormat format, boolean withTime) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // The picker opens on the date already shown. Empty or unparsable text leaves the
            // calendar at the current moment.
            if (textView.getText().length() > 0) calendar.setTime(format.parse(textView.getText().toString()));
        } catch (java.text.ParseException e) {
        }
        // No date-set listener is given. The chosen date is read only when the positive button is
        // pressed.
        final DatePickerDialog dialog = new DatePickerDialog(context, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (withTime) {
            // For date-time fields, DatePickerConfirmListener takes over once the date has been
            // confirmed.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(StringResourceIds.STR_OK), new DatePickerConfirmListener(calendar, dialog, context, textView, format));
        } else {
            final TextView target = textView;
            final SimpleDateFormat dateFormat = format;
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(StringResourceIds.STR_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Only year, month and day are replaced, and the time of day already in the
                    // calendar stays. The date-only format does not show it.
                    calendar.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
                    // The new text triggers the field's watcher, which marks the form changed.
                    target.setText(dateFormat.format(calendar.getTime()));
                }
            });
        }
        dialog.show();
    }

    /**
     * Check boxes (or radio buttons when only one may be checked): the container carries the field
     * name, each box the key of its option and whether it is selected.
     */
    private static View addCheckables(SO_FormLayoutItem item, LinearLayout container, Context context, final String formKey, Object value) {
        addTitle(container, item.getTitle());
        List<SO_FormLayoutItem> options = item.getItems() != null ? item.getItems() : new ArrayList<SO_FormLayoutItem>();
        // A checkablecount of exactly 1 gives radio buttons in a RadioGroup. Any other count gives
        // check boxes in a tagged vertical container.
        boolean single = item.getCheckablecount() == 1;
        LinearLayout group;
        if (single) {
            group = new RadioGroup(context);
        } else {
            group = newVerticalLayout(context);
            group.setTag(ViewIds.fragment_form_checkbox_container_tag, true);
        }
        for (SO_FormLayoutItem option : options) {
            final CompoundButton box = single ? new AppCompatRadioButton(context) : new CheckBox(context);
            final int keyTag = single ? ViewIds.fragment_form_radio_button_tag : ViewIds.fragment_form_checkbox_tag;
            final int selectedTag = single ? ViewIds.fragment_form_radio_button_selected_tag : ViewIds.fragment_form_checkbox_selected_tag;
            box.setText(option.getTitle());
            // The plain tag is the option key, so a lookup by option value finds the box itself.
            box.setTag(option.getKey());
            box.setTag(keyTag, option.getKey());
            // The selected tag starts as false and is kept up to date by the listener, so the code
            // reading the form reads state from the tag.
            box.setTag(selectedTag, false);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // In a radio group, checking one button unchecks the other, so both callbacks
                    // run and both tags follow the change.
                    buttonView.setTag(selectedTag, isChecked);
                    changed(formKey);
                }
            });
            // RadioGroup only keeps its buttons mutually exclusive when they have ids, so each
            // radio button gets a generated one.
            if (single) box.setId(View.generateViewId());
            group.addView(box);
            // A box is checked when its option is selected by default or when the saved JSON
            // object contains its key. Saved {"a":1,"c":1} checks options a and c.
            boolean checked = option.getSelected() == 1 || (value instanceof JSONObject && ((JSONObject) value).has(option.getKey()));
            if (checked) {
                // Checking the box runs the listener, which updates the selected tag, while
                // changed() does nothing. Restoring the earlier flag instead of false keeps an
                // outer refill suppressed.
                boolean previous = suppressChanges;
                suppressChanges = true;
                box.setChecked(true);
                suppressChanges = previous;
            }
        }
        return group;
    }

    /**
     * A select list: a read-only field that opens the list of choices; the keys chosen are kept in
     * a tag. A required one shows its choices in a list below, which saving ignores.
     */
    private static View addSelectList(final SO_FormLayoutItem item, LinearLayout container, Context context, final String formKey, Object value) {
        addTitle(container, item.getTitle());
        final EditText editText = new EditText(context);
        editText.setFocusable(false);
        editText.setHint(item.getHinttext());
        // The map goes from option key to display title and covers nested options as well. A later
        // duplicate key overwrites the earlier one.
        HashMap<String, String> selectValues = new HashMap<String, String>();
        if (item.getItems() != null) {
            for (SO_FormLayoutItem option : item.getItems()) {
                if (option.getValues() != null) {
                    // An option's own values.key takes precedence over the option's key. Nested
                    // options are always keyed by their own key.
                    selectValues.put(option.getValues().getKey() != null ? option.getValues().getKey() : option.getKey(), option.getValues().getTitle());
                    if (option.getValues().getItems() != null) {
                        for (SO_FormLayoutItem sub : option.getValues().getItems()) {
                            if (sub.getValues() != null) selectValues.put(sub.getKey(), sub.getValues().getTitle());
                        }
                    }
                }
            }
        }
        editText.setTag(ViewIds.fragment_form_selectlist_tag, true);
        editText.setTag(ViewIds.fragment_form_selectlist_selectvalues, selectValues);
        ArrayList<String> selectedKeys = null;
        // Saved choices come either as a JSON array or as a string separated by ";", so "a;b"
        // gives [a, b]. Anything else leaves the list null.
        if (value instanceof JSONArray) {
            selectedKeys = new ArrayList<String>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) selectedKeys.add(((JSONArray) value).optString(i));
        } else if (value instanceof String && !((String) value).isEmpty()) {
            selectedKeys = new ArrayList<String>(Arrays.asList(((String) value).split(";")));
        }
        if (item.getRequired() == 1) {
            TextView list = new TextView(context);
            // The hidden list's tag is built from a string resource filled in with the field name.
            // The force-ignore tag keeps it out of saving.
            list.setTag(String.format(context.getString(StringResourceIds.STR_SelectList_List), item.getName()));
            list.setTag(ViewIds.fragment_form_selectlist_forceignore, true);
            list.setVisibility(View.GONE);
            container.addView(list);
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is 1 only when the environment is exactly "success4YOU", and 0
                // otherwise. The keys currently chosen are read from the keys tag each time the
                // field is clicked.
                BaseApplication.getEventBus().post(new LayoutSelection(BaseApplication.getEnvironment().equals("success4YOU") ? 1 : 0, item,
                        (String) editText.getTag(ViewIds.fragment_form_selectlist_keys)));
            }
        });
        // This is posted while the field is being built, before it is added to the container. It
        // carries the field name, the id of the keys tag and the initially chosen keys, or null
        // when there are none.
        BaseApplication.getEventBus().post(new SelectListAddedEvent(item.getName(), ViewIds.fragment_form_selectlist_keys, selectedKeys));
        return editText;
    }

    /**
     * Photo, attachment and drawing fields: a container for the files (tagged "photo" for photos)
     * and an add button that starts the sources the field allows.
     */
    private static void addAttachmentField(SO_FormLayoutItem item, LinearLayout container, LayoutInflater inflater, final String formKey, int mode) {
        Context context = inflater.getContext();
        boolean photo = item.getType() == SO_FormLayoutItem.FormLayoutType.SO_FormItemType_Photo;
        addTitle(container, item.getTitle());
        RelativeLayout field = new RelativeLayout(context);
        LinearLayout files = newVerticalLayout(context);
        files.setId(ViewIds.form_attachment_container_id);
        // Every photo field shares the plain tag "photo", while other fields use their name. The
        // same string becomes the field identifier given to the add button listener.
        files.setTag(photo ? "photo" : item.getName());
        files.setTag(ViewIds.fragment_form_attachment_tag_container, true);
        RelativeLayout addButton = new RelativeLayout(context);
        addButton.setId(ViewIds.form_attachment_item_button_add);
        TextView addText = new TextView(context);
        addText.setText(item.getHinttext() != null ? item.getHinttext() : context.getString(StringResourceIds.STR_AttachmentDialogTitle));
        addButton.addView(addText);
        if (item.getType() == SO_FormLayoutItem.FormLayoutType.SO_FormItemType_Drawing) {
            // A drawing field has its input types overwritten on the item itself, leaving the
            // drawing canvas as its only source.
            item.setInputTypes(ContactPickerSource.DRAW.getValue());
        }
        addButton.setOnClickListener(new PhotoAddButtonListener(files, item, mode, inflater, files.getTag().toString(), photo, formKey));
        // In read-only mode the add button is hidden, so no new files can be added.
        if (mode == 1) addButton.setVisibility(View.GONE);
        field.addView(files, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button sits below the files container through the container's fixed id. This is also
        // how addLocalAttachmentItem finds the button from the container's parent.
        buttonParams.addRule(RelativeLayout.BELOW, ViewIds.form_attachment_container_id);
        field.addView(addButton, buttonParams);
        container.addView(field);
    }

    private static LinearLayout newVerticalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Every group and page built here spans the full width and grows with its content.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void addTitle(LinearLayout container, String title) {
        // A null or empty title adds no view, so the calls above can pass titles without checking
        // them.
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(container.getContext());
            titleView.setText(title);
            container.addView(titleView);
        }
    }

    //______________________________________________________________________________________________
    //  FINDING VIEWS (children before their parent, so boxes come before their group)
    //______________________________________________________________________________________________

    public static List<View> findViewsByTagKey(ViewGroup root, int key) {
        // The walk starts below root, so root itself is never part of the result. Pages inside a
        // pager are searched, but the pager itself is not.
        List<View> views = new ArrayList<View>();
        for (View view : findNonPagerViews(root)) {
            if (view.getTag(key) != null) views.add(view);
        }
        return views;
    }

    /**
     * value must not be null, because equals is called on it. Views without a plain tag never
     * match.
     */
    public static List<View> findViewsByTagValue(ViewGroup root, String value) {
        List<View> views = new ArrayList<View>();
        for (View view : findNonPagerViews(root)) {
            if (value.equals(view.getTag())) views.add(view);
        }
        return views;
    }

    public static List<View> findViewsByContactType(ViewGroup root, String contactType) {
        List<View> views = new ArrayList<View>();
        for (View view : findNonPagerViews(root)) {
            // The match is on the contact-type tag that addFormItem sets from the item's contact
            // type.
            if (contactType.equals(view.getTag(ViewIds.fragment_form_contact_type_enum_tag))) views.add(view);
        }
        return views;
    }

    /** Every view below root (the pages of a pager included), the pager and its tab strip left out. */
    public static List<View> findNonPagerViews(ViewGroup root) {
        List<View> views = new ArrayList<View>();
        collectViews(root, views);
        return views;
    }

    /**
     * The walk is depth first and adds each child after its own descendants. A group G holding
     * boxes A and B gives [A, B, G].
     */
    private static void collectViews(ViewGroup group, List<View> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) collectViews((ViewGroup) child, views);
            // Pagers and tab strips are walked into but are not listed themselves.
            if (!(child instanceof ViewPager) && !(child instanceof PagerTabStrip)) views.add(child);
        }
    }

    //______________________________________________________________________________________________
    //  ATTACHMENTS
    //______________________________________________________________________________________________

    /**
     * Adds a stored file to its container: a photo or attachment row that offers preview only, or
     * preview and delete; the add button hides once the field holds as many files as allowed.
     */
    public static void addLocalAttachmentItem(String filePath, ViewGroup container, Context context, boolean previewOnly, boolean disableDelete, boolean isPhoto, String formKey) {
        // A null container or path adds nothing, and the form is not marked changed.
        if (container == null || filePath == null) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout itemLayout = new RelativeLayout(context);
        AppCompatImageView imageView = new AppCompatImageView(context);
        // The kind tag differs for photos and attachments. The file path and an old-image flag of
        // false go with every new row.
        imageView.setTag(isPhoto ? ViewIds.fragment_form_photo_tag : ViewIds.fragment_form_attachment_tag, true);
        imageView.setTag(ViewIds.fragment_form_attachment_filepath, filePath);
        imageView.setTag(ViewIds.fragment_form_attachment_old_image, false);
        setImageFromFile(imageView, filePath);
        // The file name is the text after the last "/", so "/a/b/x_photo.jpg" gives "x_photo.jpg".
        // The listeners below use this name.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        // The first flag that applies picks the tap behaviour: previewOnly, then disableDelete,
        // then the photo menu, then attachment options.
        if (previewOnly) {
            imageView.setOnClickListener(new AttachmentPreviewOnlyListener(context, inflater, container, fileName));
        } else if (disableDelete) {
            imageView.setOnClickListener(new AttachmentPreviewDialogListener(context, inflater, container, fileName));
        } else if (isPhoto) {
            imageView.setOnClickListener(new AttachmentMenuListener(context, formKey, fileName, imageView, container, itemLayout, inflater));
        } else {
            imageView.setOnClickListener(new AttachmentOptionsListener(context, formKey, fileName, imageView, container, itemLayout, inflater));
        }
        itemLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(itemLayout);
        // The add button is reached through the RelativeLayout built in addAttachmentField. Its
        // focus tag is cleared when it is set.
        if (container.getParent() instanceof RelativeLayout) {
            View addButton = ((RelativeLayout) container.getParent()).findViewById(ViewIds.form_attachment_item_button_add);
            if (addButton != null && addButton.getTag(ViewIds.fragment_form_photo_addbutton_focus_tag) != null) {
                addButton.setTag(ViewIds.fragment_form_photo_addbutton_focus_tag, null);
            }
        }
        // Adding any file marks the form dirty unless changes are suppressed. Refills of saved
        // files have to suppress them.
        changed(formKey);
    }

    /** A file that is not in the files dir yet is copied there first. */
    public static void addAttachmentItemFromFile(ViewGroup container, String path, Context context, String fileName, boolean previewOnly, boolean disableDelete, boolean isPhoto, String formKey) {
        // The file is copied into the files dir under fileName. If the copy fails, nothing is
        // added and no error is reported.
        File target = new File(context.getFilesDir(), fileName);
        try {
            FileHelper.copyFile(new File(path), target);
        } catch (java.io.IOException e) {
            return;
        }
        addLocalAttachmentItem(target.getAbsolutePath(), container, context, previewOnly, disableDelete, isPhoto, formKey);
    }

    /** Loads a file of saved content from the server into the files dir, then adds it. */
    public static void addAttachmentItem(final ViewGroup container, final Context context, ServiceRequest serviceRequest, final String fileName, final boolean previewOnly,
                                         final boolean disableDelete, final boolean isPhoto, final String formKey) {
        // The row is added on the main thread only after the download has finished. A failed
        // download never adds it.
        download(context, serviceRequest, fileName, new Runnable() {
            @Override
            public void run() {
                addLocalAttachmentItem(new File(context.getFilesDir(), fileName).getAbsolutePath(), container, context, previewOnly, disableDelete, isPhoto, formKey);
            }
        });
    }

    public static void setBusinessCardPhoto(String filePath, ViewGroup container, boolean oldImage, String formKey, Context context) {
        // The first image view carrying the business card key is used. Without one, the path is
        // not stored.
        AppCompatImageView imageView = imageWithTag(container, ViewIds.fragment_form_businesscard_tag);
        if (imageView == null) return;
        imageView.setTag(ViewIds.fragment_form_businesscard_filepath, filePath);
        imageView.setTag(ViewIds.fragment_form_businesscard_old_image, oldImage);
        setImageFromFile(imageView, filePath);
        changed(formKey);
    }

    public static void loadBusinessCardImage(final ViewGroup container, final Context context, ServiceRequest serviceRequest, final String fileName, final boolean oldImage, final String formKey) {
        download(context, serviceRequest, fileName, new Runnable() {
            @Override
            public void run() {
                setBusinessCardPhoto(new File(context.getFilesDir(), fileName).getAbsolutePath(), container, oldImage, formKey, context);
            }
        });
    }

    public static void loadBusinessCardImageCached(ViewGroup container, Context context, String fileName, String path, boolean oldImage, String formKey) {
        File target = new File(context.getFilesDir(), fileName);
        try {
            // This is the same copy-then-show step as addAttachmentItemFromFile, and it also gives
            // up silently on an IOException.
            FileHelper.copyFile(new File(path), target);
        } catch (java.io.IOException e) {
            return;
        }
        setBusinessCardPhoto(target.getAbsolutePath(), container, oldImage, formKey, context);
    }

    /** Shows a stored signature in its field; the path goes with the form when it is saved. */
    public static void setSignatureImageFromFile(String filePath, ViewGroup container, boolean oldImage, boolean disableDelete, String formKey) {
        AppCompatImageView imageView = imageWithTag(container, ViewIds.fragment_form_signature_tag);
        if (imageView == null) return;
        imageView.setTag(ViewIds.fragment_form_signature_filepath, filePath);
        imageView.setTag(ViewIds.fragment_form_signature_old_image, oldImage);
        setImageFromFile(imageView, filePath);
        // With disableDelete the image view is disabled, so tapping the signature no longer opens
        // its listener.
        if (disableDelete) imageView.setEnabled(false);
        changed(formKey);
    }

    public static void loadSignatureImage(final ViewGroup container, final Context context, ServiceRequest serviceRequest, final String fileName, final boolean oldImage, final String formKey) {
        download(context, serviceRequest, fileName, new Runnable() {
            @Override
            public void run() {
                // A downloaded signature always stays enabled, because disableDelete is passed as
                // false.
                setSignatureImageFromFile(new File(context.getFilesDir(), fileName).getAbsolutePath(), container, oldImage, false, formKey);
            }
        });
    }

    public static void setCodeScanImageFromFile(String filePath, ViewGroup container, boolean oldImage, boolean disableDelete, String formKey, app.result.parse.WifiConfig codeContent) {
        AppCompatImageView imageView = imageWithTag(container, ViewIds.fragment_form_codescan_tag);
        if (imageView == null) return;
        imageView.setTag(ViewIds.fragment_form_codescan_filepath, filePath);
        imageView.setTag(ViewIds.fragment_form_codescan_old_image, oldImage);
        setImageFromFile(imageView, filePath);
        // As with signatures, disabling the image blocks taps on a code scan that must not be
        // removed.
        if (disableDelete) imageView.setEnabled(false);
        changed(formKey);
    }

    public static void loadCodeScanImage(final ViewGroup container, final Context context, ServiceRequest serviceRequest, final String fileName, final boolean oldImage, final String formKey) {
        download(context, serviceRequest, fileName, new Runnable() {
            @Override
            public void run() {
                setCodeScanImageFromFile(new File(context.getFilesDir(), fileName).getAbsolutePath(), container, oldImage, false, formKey, null);
            }
        });
    }

    /** Opens the stored file in the media viewer. */
    public static void showAttachmentViewer(LayoutInflater inflater, ViewGroup container, String fileName) {
        File file = new File(inflater.getContext().getFilesDir(), fileName);
        // If the file is missing from the files dir, no event is posted and nothing opens.
        if (file.exists()) {
            BaseApplication.getEventBus().post(new FileUpload(fileName, 0, file));
        }
    }

    private static AppCompatImageView imageWithTag(ViewGroup container, int key) {
        if (container == null) return null;
        for (View view : findViewsByTagKey(container, key)) {
            // Only image views are taken, so another view type that carries the same key is
            // skipped.
            if (view instanceof AppCompatImageView) return (AppCompatImageView) view;
        }
        return null;
    }

    private static void setImageFromFile(AppCompatImageView imageView, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 shrinks each side to a quarter, so 4000×3000 decodes to 1000×750 with
        // a sixteenth of the memory.
        options.inSampleSize = 4;
        // decodeFile returns null for a missing or unreadable file, and the view then keeps its
        // icon.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null) {
            // Any color filter is removed before the photo is shown so the picture is not tinted.
            imageView.clearColorFilter();
            imageView.setImageBitmap(bitmap);
        }
    }

    private static void loadImage(final String url, final AppCompatImageView imageView) {
        // Images load on the thread pool, so several can load in parallel. A failure leaves the
        // view empty.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Fetches the request's URL into the files dir under fileName, then runs done on the main thread. */
    private static void download(final Context context, final ServiceRequest serviceRequest, final String fileName, final Runnable done) {
        // The download runs on its own thread. Any failure is only printed, done never runs, and a
        // partly written file can remain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serviceRequest.getURLString()).openConnection();
                    try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
                        byte[] buffer = new byte[8192];
                        // The loop copies 8 KB at a time until read returns a value of 0 or less.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // done is posted to the main looper because the callbacks passed in change
                    // views.
                    new Handler(Looper.getMainLooper()).post(done);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //______________________________________________________________________________________________
    //  SOURCES
    //______________________________________________________________________________________________

    /**
     * Takes a picture into a cache file named for the field: "<field>_photo" for photos, a
     * "_media_" name for attachments (request 25 or 20).
     */
    public static void launchCamera(Context context, String fieldName, boolean isPhoto, SO_FormLayoutItem item, String formKey) {
        // Names join the form key and the current milliseconds. Form "f1" at 1700 gives
        // "f1_1700_photo" for a photo, or "f1_media_1700" otherwise.
        String name = isPhoto ? String.format("%s_%s_photo", formKey, Long.toString(System.currentTimeMillis()))
                : String.format("%s_media_%s", formKey, Long.toString(System.currentTimeMillis()));
        File file = FileHelper.getCacheFile(context, name + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".provider", and it has to match a FileProvider
        // the app declares.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
        // The camera intent is posted instead of started. The receiver starts it with request code
        // 25 for photos or 20 otherwise, and keeps the target path and resolution limits.
        BaseApplication.getEventBus().post(new FormFieldInfo(fieldName, file.getAbsolutePath(), item.getOcrresolution(), intent, isPhoto ? 25 : 20,
                item.getMaxresolution(), item.getMinresolution(), formKey));
    }

    /**
     * Starts the source whose title was picked: camera, gallery (request 26 for photos, 21
     * otherwise), document scanner (31 or 30) or drawing canvas (22).
     */
    public static void launchAttachmentSource(Context context, String fieldName, String sourceTitle, boolean isPhoto, SO_FormLayoutItem item, String formKey) {
        // Sources are matched by their localized titles, so the title passed in must come from the
        // same ContactPickerSource in the same locale.
        if (sourceTitle.equals(ContactPickerSource.CAMERA.getTitle(context))) {
            launchCamera(context, fieldName, isPhoto, item, formKey);
        } else if (sourceTitle.equals(ContactPickerSource.GALLERY.getTitle(context))) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            String name = isPhoto ? String.format("%s_%s_photo", formKey, Long.toString(System.currentTimeMillis()))
                    : String.format("%s_media_%s", formKey, Long.toString(System.currentTimeMillis()));
            // A gallery request carries only a file name and no path, because the picked picture
            // comes back through the result.
            BaseApplication.getEventBus().post(new FormFieldInfo(fieldName, name, item.getOcrresolution(), intent, isPhoto ? 26 : 21,
                    item.getMaxresolution(), item.getMinresolution(), formKey));
        } else if (sourceTitle.equals(ContactPickerSource.DOC_SCANNER.getTitle(context))) {
            String name = String.format("%s_media_%s", formKey, Long.toString(System.currentTimeMillis()));
            File file = FileHelper.getCacheFile(context, name + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
            BaseApplication.getEventBus().post(new FormFieldInfo(fieldName, file.getAbsolutePath(), item.getOcrresolution(), intent, isPhoto ? 31 : 30,
                    item.getMaxresolution(), item.getMinresolution(), formKey));
        } else if (sourceTitle.equals(ContactPickerSource.DRAW.getTitle(context))) {
            // The drawing request is built from the item and a "_media_" name, with no intent, and
            // uses request code 22.
            FormFieldInfo info = new FormFieldInfo(item, String.format("%s_media_%s", formKey, Long.toString(System.currentTimeMillis())), null, 22, formKey);
            BaseApplication.getEventBus().post(info);
        }
    }

    /**
     * Sizes a picked or taken picture: a business card (requests 23, 24) goes straight to its
     * resolution; other pictures offer the size dialog unless a maximum resolution is set.
     */
    public static void processPhoto(String path, boolean businessCard, Context context, String tagIdentifier, int resultCode, int ocrResolution, int maxFileSize,
                                    int maxResolution, int minResolution, int requestCode, String formKey) {
        // A null path or a null tag identifier ends the call without doing anything.
        if (path == null || tagIdentifier == null) return;
        if (businessCard) {
            // A business card is always processed at the OCR resolution, with the flag set to
            // true.
            new AttachmentImageTask(context, path, true, tagIdentifier, requestCode, ocrResolution, 1, formKey).runOnThreadPool();
        } else {
            // The flag is true only when no maximum resolution is set (-1). The maximum file size
            // is in megabytes, so 5 gives 5×1024×1024 = 5242880 bytes, and the long cast avoids
            // int overflow for large values. A size of 0 or less gives -1.
            new AttachmentImageTask(context, path, maxResolution == -1, tagIdentifier, requestCode, maxFileSize > 0 ? (long) maxFileSize * 1024 * 1024 : -1,
                    1, maxResolution, formKey).runOnThreadPool();
        }
    }

    /** The contacts of the field's URL in a list; the one picked fills the contact fields of the form. */
    public static void openContactPicker(final SO_FormLayoutItem item, final LayoutInflater inflater, final Button button, final String formKey) {
        ContactListFragment fragment = new ContactListFragment();
        fragment.setFormLayout(item);
        fragment.setSelectListener(new ContactListener() {
            @Override
            public void onContactPicked(SO_FormSingleContactItem contact, String strings) {
                // The chosen contact's title and id go on the button, the form is marked changed,
                // and the contact is posted so other fields can fill themselves.
                button.setText(contact.getTitle());
                button.setTag(ViewIds.fragment_form_contact_button_selected_contact_tag, contact.getId());
                changed(formKey);
                BaseApplication.getEventBus().post(contact);
                // The back press closes the contact list and returns to the form.
                fragment.getActivity().onBackPressed();
            }
        });
        // The fragment is shown by posting a FragmentConfig with both flags set.
        BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
    }

    /** Shows the own position on the form's map once location is allowed. */
    public static void initMapView(Context context, ViewGroup root) {
        // Without an Activity context or without location permission, no map in the form is
        // prepared.
        if (context instanceof Activity && PermissionHelper.checkLocationPermission((Activity) context, false)) {
            for (View view : findNonPagerViews(root)) {
                if (view instanceof SO_MapView) {
                    final SO_MapView mapView = (SO_MapView) view;
                    // Each map view in the form is prepared on its own. A MapViewHolder pairing
                    // the map with its view is posted once that map is ready.
                    mapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap map) {
                            BaseApplication.getEventBus().post(new MapViewHolder(map, mapView));
                        }
                    });
                }
            }
        }
    }
}
