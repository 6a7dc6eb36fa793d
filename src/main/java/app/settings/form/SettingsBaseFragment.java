/*
 * Renders a two-level tree of SettingItemImpl (root, then sections, then items) as a scrollable
 * form and keeps each item's value in step with its widget. Callers hand over the tree with
 * setRootSection or setSection and may call setShowSaveButton; onCreateView inflates the form
 * container and wires the floating save button, and onViewCreated then builds one row per item.
 * Edit listeners set hasChanges, a one-shot layout listener clears it after the first layout, and
 * dismissDialogIfShowing uses it to ask before discarding edits. On save the tree is validated and
 * passed to the subclass's onSave; button items go to onItemClicked.
 */
package app.settings.form;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.helper.DisplayUtils;

import app.ui.base.BaseFragment;
import app.res.colors.DimenRes;
import app.res.colors.DrawableRes;
import app.res.colors.ColorIds;
import app.res.colors.ViewIds;
import app.res.colors.LayoutRes;
import app.res.colors.StringResources;
import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class SettingsBaseFragment extends BaseFragment {

    /**
     * True after a user edit; read by dismissDialogIfShowing, cleared after the first layout and
     * when the reset dialog is confirmed.
     */
    protected boolean hasChanges = false;
    /**
     * Null when the tree came through setRootSection; only passed on to onSave.
     */
    protected String sectionKey = null;
    protected SettingItemImpl rootSection;
    /**
     * Section views are appended here by renderSection; it is found in onCreateView, so rendering
     * needs that to have run first.
     */
    protected LinearLayout contentContainer2;
    /**
     * Built on first use by showResetDialog and reused afterwards.
     */
    protected AlertDialog resetDialog;
    protected SO_NestedScrollView scrollView;
    /**
     * Not read by this class; handed unchanged to onSave.
     */
    protected Bundle savedState = null;
    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    protected boolean showSaveButton = true;

    /**
     * Called only after validate returns true, with the same tree objects whose values the widgets
     * have been writing into.
     */
    protected abstract void onSave(String sectionKey, SettingItemImpl rootSection, Bundle savedState);

    protected abstract void onItemClicked(SettingItem item);

    /**
     * Shows a calendar-style date dialog seeded from currentValue, which is display text, not the
     * stored milliseconds. With includeTime the pattern is "dd.MM.yyyy kk:mm", where kk is hour 1
     * to 24. Empty or unparseable text leaves the calendar at the current moment. OK stores the
     * picked day, and the neutral button goes on to a time step through DateTimePickerListener.
     * All paths share one Calendar and format, so the displayed text and the stored milliseconds
     * come from the same instant.
     */
    protected void showDatePicker(String currentValue, boolean includeTime, Context context, TextView textView, SettingItem item) {
        SimpleDateFormat format;
        if (includeTime) {
            format = new SimpleDateFormat("dd.MM.yyyy kk:mm", Locale.getDefault());
        } else {
            format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        }

        Date date = null;
        // A ParseException is ignored so bad text behaves like an empty value.
        if (currentValue != null && !currentValue.isEmpty()) {
            try {
                date = format.parse(currentValue);
            } catch (ParseException e) {
                //keine Ausgabe
            }
        }

        Calendar calendar = Calendar.getInstance();

        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }

        // The positive button is replaced below, so the result is handled in those button
        // listeners rather than here.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Shows the calendar view instead of spinner wheels.
        dialog.getDatePicker().setCalendarViewShown(true);
        dialog.getDatePicker().setSpinnersShown(false);
        // The dialog can then close only through its three buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(StringResources.STR_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                // Only year, month and day change here; hour, minute and seconds keep what the
                // calendar held, so a date-only value parsed at midnight stays at midnight.
                calendar.set(Calendar.YEAR, dialog.getDatePicker().getYear());
                calendar.set(Calendar.MONTH, dialog.getDatePicker().getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, dialog.getDatePicker().getDayOfMonth());

                // The text view shows the formatted date while the item keeps epoch milliseconds
                // as a decimal string, the form addDatePickerItem reads back with Long.parseLong.
                textView.setText(format.format(new Date(calendar.getTimeInMillis())));
                item.setValue(String.valueOf(calendar.getTimeInMillis()));
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(StringResources.STR_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        // The same calendar, format, text view and item go to the time step, so it builds on the
        // date chosen in this dialog.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, context.getString(StringResources.STR_ShowTimeAddition), new DateTimePickerListener(this, calendar,
                                       dialog, context, textView, format, item));
        dialog.show();
    }


    /**
     * Checks every item under every section of the root, one level deep. If an item is visible and
     * its value is null or empty, it shows a long toast naming that item's title and stops both
     * loops, so at most one message appears. It returns false without a message when the root is
     * missing or has no sections.
     */
    protected boolean validate() {
        boolean valid = true;
        if (rootSection == null || rootSection.getChildren() == null || rootSection.getChildren().size() == 0) {
            return false;
        }
        for (SettingItemImpl section : rootSection.getChildren()) {
            // Null sections and sections without children are skipped and count as valid.
            if (section != null) {
                if (section.getChildren() != null) {
                    for (SettingItemImpl item : section.getChildren()) {
                        // Switch items never fail here, because addSwitchItem always writes "true"
                        // or "false". A text field cleared by the user holds "" and fails.
                        if (item.isVisible() && (item.getValue() == null || item.getValue().isEmpty())) {

                            valid = false;
                            String mag = String.format(Locale.getDefault(),
                                    getResources().getString(StringResources.STR_InputRequired), item.getTitle());
                            Toast.makeText(getActivity(), mag, Toast.LENGTH_LONG).show();

                            break;
                        }
                    }
                }
            }

            // Ends the outer loop as soon as the inner loop has found a missing value.
            if (!valid) {
                break;
            }
        }

        return valid;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The root's own title is not shown; only its children become sections, and an empty root adds
     * nothing.
     */
    protected void renderSection(SettingItemImpl s) {
        if (s.getChildren() != null && s.getChildren().size() > 0) {
            renderSections(s.getChildren(), contentContainer2);
        }
    }

    /**
     * Adds a section view for each entry in order, then always a 72 dp blank LinearLayout at the
     * end, even when the list is empty.
     */
    protected void renderSections(List<SettingItemImpl> s, ViewGroup parent) {
        if (s.size() > 0) {

            for (SettingItemImpl i : s) {
                addSection(i, parent);
            }
        }
        LinearLayout l = new LinearLayout(getActivity());
        int s72 = DisplayUtils.dpToPx(72, getActivity());
        parent.addView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, s72));
    }

    public void setSavedState(Bundle state) {
        this.savedState = state;
    }

    /**
     * Same as setSection with a null key.
     */
    public void setRootSection(SettingItemImpl rootSection) {
        this.setSection(null, rootSection);
    }

    /**
     * Only stores the tree; it is drawn in onViewCreated, so calling this after the view exists
     * does not redraw.
     */
    public void setSection(String sectionKey, SettingItemImpl rootSection) {
        this.sectionKey = sectionKey;
        this.rootSection = rootSection;
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    public void setShowSaveButton(boolean show) {
        this.showSaveButton = show;
    }

    /**
     * The tree is drawn here, after onCreateView has found contentContainer2; a null root leaves
     * the form empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (rootSection != null) {
            renderSection(rootSection);
        }
    }

    /**
     * Asks whether to throw away the edits. OK clears hasChanges before calling onBackPressed, so
     * the next dismissDialogIfShowing defers to the base class and the dialog does not reopen.
     * Cancel only closes the dialog.
     */
    protected void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(StringResources.STR_ResetChanges)
                    .setMessage(StringResources.STR_AllChangesWillBeReseted)
                    .setPositiveButton(StringResources.STR_OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            hasChanges = false;
                            getActivity().onBackPressed();
                        }
                    })
                    .setNegativeButton(StringResources.STR_Cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
        }

        resetDialog.show();
    }

    /**
     * Builds on the base view: the settings layout is inflated into the inherited
     * contentContainer, and its scroll view and content container are looked up. Nothing happens
     * when contentContainer is null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(LayoutRes.fragment_basesettings, contentContainer, true);
            contentContainer2 = (LinearLayout) rootView.findViewById(ViewIds.fragment_settings_content_container);
            scrollView = (SO_NestedScrollView) rootView.findViewById(ViewIds.fragment_settings_scrollview);

            if (fab != null) {
                // showSaveButton decides whether the inherited fab saves the form or is hidden.
                if (showSaveButton) {
                    fab.setImageResource(DrawableRes.icon_save);
                    fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // validate shows its own toast, so a failed save only shows that
                            // message.
                            if (validate()) {
                                SettingsBaseFragment.this.onSave(sectionKey, rootSection, savedState);
                            }
                        }
                    });

                    fab.show();
                } else {
                    fab.hide();
                }
            }
            // Runs once, on the first global layout, and removes itself right away. Any hasChanges
            // set while the views were being built is cleared, so only later edits count.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }

                    hasChanges = false;
                }
            });

        }

        return rootView;
    }

    /**
     * With unsaved edits it shows the reset dialog and returns true; otherwise the base class
     * decides.
     */
    @Override
    public boolean dismissDialogIfShowing() {
        if (hasChanges) {
            //zuerst pruefen, ob die Aenderungen verworfen werden sollen

            showResetDialog();
            return true;
        } else {
            return super.dismissDialogIfShowing();
        }
    }

    /**
     * Picks a row builder from the item type. Text, password and number types share addTextItem
     * and differ only in input type; password combines the password variation with the text class.
     * Types not listed add no view.
     */
    protected void addSettingItem(LinearLayout layout, SettingItem item) {
        switch (item.getType()) {
            case SO_SettingsTypeText:
                addTextItem(item, layout, InputType.TYPE_CLASS_TEXT);
                break;
            case SO_SettingsTypePassword:
                addTextItem(item, layout, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case SO_SettingsTypeNumber:
                addTextItem(item, layout, InputType.TYPE_CLASS_NUMBER);
                break;
            case SO_SettingsTypePicker:
                addPickerItem(item, layout);
                break;
            case SO_SettingsTypeInfo:
                addInfoItem(item, layout);
                break;
            case SO_SettingsTypeSwitch:
                addSwitchItem(item, layout);
                break;
            case SO_SettingsTypeButton:
                addButtonItem(item, layout);
                break;
            case SO_SettingsTypeDatePicker:
                addDatePickerItem(item, layout);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a section view without attaching it, sets its title, and adds a row for each child
     * into the section's content group. The view is then appended to container, so sections keep
     * list order. A section without children shows only its title.
     */
    protected void addSection(SettingItemImpl item, ViewGroup container) {
        LinearLayout l = (LinearLayout) LayoutInflater.from(getActivity()).inflate(LayoutRes.layout_settings_section, container, false);
        TextView sectionTitle = (TextView) l.findViewById(ViewIds.settings_section_title);
        if (sectionTitle != null) {
            sectionTitle.setText(item.getTitle());
        }
        ViewGroup v = (LinearLayout) l.findViewById(ViewIds.settings_section_content);
        if (v != null && item.getChildren() != null && item.getChildren().size() > 0) {
            for (SettingItem i : item.getChildren()) {
                addSettingItem((LinearLayout) v, i);
            }
        }

        container.addView(l);
    }

    /**
     * The button carries its item in its tag, and a click forwards that item to onItemClicked. The
     * button's enabled state follows the item.
     */
    protected void addButtonItem(final SettingItem item, ViewGroup container) {
        LinearLayout l = (LinearLayout) LayoutInflater.from(getActivity()).inflate(LayoutRes.settings_button, container, false);
        l.setPadding(0, (int) getResources().getDimension(DimenRes.default_element_spacing), 0, 0);
        l.setOrientation(LinearLayout.VERTICAL);

        Button btn = (Button) l.findViewById(ViewIds.section_button);
        btn.setTag(item);
        btn.setText(item.getTitle());
        btn.setEnabled(item.isEnabled());
        btn.setTextColor(getResources().getColor(ColorIds.textColorPrimary));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof SettingItem) {
                    SettingsBaseFragment.this.onItemClicked((SettingItem) v.getTag());
                }
            }
        });
        container.addView(l);
    }

    /**
     * Builds a titled single-line text field. Its hint is the item's save URL and its input type
     * is inputType. A non-empty value is filled in before the TextWatcher is attached, so that
     * initial text does not mark a change.
     */
    protected void addTextItem(final SettingItem item, ViewGroup container, int inputType) {
        LinearLayout l = (LinearLayout) LayoutInflater.from(getActivity()).inflate(LayoutRes.settings_edit_text, container, false);
        l.setPadding(0, (int) getResources().getDimension(DimenRes.default_element_spacing), 0, 0);
        l.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = (TextView) l.findViewById(ViewIds.section_edit_text_title);


        titleView.setText(item.getTitle());
        titleView.setTextColor(getResources().getColor(item.isEnabled() ? ColorIds.textColorSecondary : ColorIds.textColorDisabled));


        final EditText entry = (EditText) l.findViewById(ViewIds.section_edit_text_entry);
        entry.setTag(item);
        entry.setHint(item.getSaveUrl());
        if (item.getValue() != null && !item.getValue().isEmpty()) {

            entry.setText(item.getValue());

        }

        entry.setEnabled(item.isEnabled());

        entry.setSingleLine();
        entry.setTextColor(getResources().getColor(item.isEnabled() ? ColorIds.textColorSecondary : ColorIds.textColorDisabled));
        entry.setInputType(inputType);
        container.addView(l);


        entry.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Every edit sets hasChanges and writes the whole current text into the item, so
                // clearing the field stores "" and validate then rejects it.
                hasChanges = true;


                item.setValue(s != null ? s.toString() : null);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Only shows the title; the item's value is neither shown nor changed.
     */
    protected void addInfoItem(final SettingItem item, LinearLayout container) {
        LinearLayout l = new LinearLayout(getActivity());
        l.setPadding(0, (int) getResources().getDimension(DimenRes.default_element_spacing), 0, 0);
        l.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(getActivity());
        txt.setText(item.getTitle());
        txt.setTextColor(getResources().getColor(ColorIds.textColorSecondary));
        l.addView(txt);
        container.addView(l);
    }


    /**
     * Builds a titled Spinner whose options are the item's children, shown by title. The item's
     * value is matched against the child titles, and the first match is selected without
     * animation. If nothing matches, the adapter's default selection stays.
     */
    protected void addPickerItem(final SettingItem item, final LinearLayout container) {
        LinearLayout l = new LinearLayout(getActivity());
        l.setPadding(0, (int) getResources().getDimension(DimenRes.default_element_spacing), 0, 0);
        l.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(getActivity());
        txt.setText(item.getTitle());
        txt.setTextColor(getResources().getColor(item.isEnabled() ? ColorIds.textColorSecondary : ColorIds.textColorDisabled));

        final Spinner spinner = new Spinner(getActivity());
        spinner.setTag(item);
        // A separate keyed tag marks that the first onItemSelected callback has not happened yet.
        spinner.setTag(ViewIds.fragment_settings_spinner_initial_tag, Boolean.FALSE);

        spinner.setEnabled(item.isEnabled());


        spinner.setAdapter(new SettingsSpinnerAdapter((List) item.getChildren(), LayoutRes.row_form_select_view, LayoutRes.row_form_select_dropdownview, getActivity()));
        if (item.getValue() != null) {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (item.getValue().equals(((SettingsSpinnerAdapter) spinner.getAdapter()).getItem(i).getTitle())) {
                    spinner.setSelection(i, false);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback only flips the keyed tag to TRUE and does not set hasChanges;
                // every later callback counts as a user change.
                if (parent.getTag(ViewIds.fragment_settings_spinner_initial_tag) != null &&
                        parent.getTag(ViewIds.fragment_settings_spinner_initial_tag) instanceof Boolean &&
                        (!(boolean) parent.getTag(ViewIds.fragment_settings_spinner_initial_tag))) {
                    //erster Aufruf
                    parent.setTag(ViewIds.fragment_settings_spinner_initial_tag, Boolean.TRUE);
                } else {
                    hasChanges = true;
                }


                if (parent.getAdapter() != null && parent.getAdapter() instanceof SettingsSpinnerAdapter) {

                    SettingsSpinnerAdapter adapter = (SettingsSpinnerAdapter) parent.getAdapter();
                    // The value is written on every callback, the first one too. With a null value
                    // and children titled A and B, the first callback picks position 0 and the
                    // item becomes "A" without setting hasChanges.
                    item.setValue(adapter.getItem(position).getTitle());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no changes...
            }
        });
        l.addView(txt);
        l.addView(spinner);
        // This replaces the item tag set earlier; the listener uses the captured item instead, and
        // the keyed tag is separate and kept.
        spinner.setTag(item.getTitle());
        container.addView(l);
    }

    /**
     * Builds a titled field for a date stored as epoch milliseconds. It shows the value formatted
     * as "dd.MM.yyyy", or the raw value when it is not a number. A click, or the field gaining
     * focus, opens showDatePicker without the time pattern, passing the shown text, which that
     * method parses back.
     */
    protected void addDatePickerItem(final SettingItem item, ViewGroup container) {
        LinearLayout l = new LinearLayout(getActivity());
        l.setPadding(0, (int) getResources().getDimension(DimenRes.default_element_spacing), 0, 0);
        l.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(getActivity());
        txt.setText(item.getTitle());
        txt.setTextColor(getResources().getColor(item.isEnabled() ? ColorIds.textColorSecondary : ColorIds.textColorDisabled));

        final EditText entry = new EditText(getActivity());
        entry.setTag(item);
        if (item.getValue() != null && !item.getValue().isEmpty()) {
            try {
                entry.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(Long.parseLong(item.getValue()))));
            } catch (NumberFormatException e) {
                entry.setText(item.getValue());
            }
        }

        entry.setEnabled(item.isEnabled());
        entry.setSingleLine();
        entry.setTextColor(getResources().getColor(item.isEnabled() ? ColorIds.textColorSecondary : ColorIds.textColorDisabled));

        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set when the picker opens, even if the dialog is later cancelled.
                hasChanges = true;
                SettingsBaseFragment.this.showDatePicker(entry.getText().toString(), false, getActivity(), entry, item);
            }
        });
        entry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the soft keyboard is hidden and a click is simulated, so focusing the
                // field opens the date dialog instead of typing. An exception while hiding the
                // keyboard is printed and ignored.
                if (hasFocus) {
                    if (getActivity() != null) {

                        try {
                            if (getActivity().getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    v.performClick();
                }
            } //end onFocusChange
        });

        l.addView(txt);
        l.addView(entry);
        // This replaces the item tag; the listeners use the captured entry and item.
        entry.setTag(item.getTitle());
        container.addView(l);
    }

    /**
     * Shows a Switch titled with the item's title. It is checked only when the value equals "true"
     * in any letter case; any other non-empty value unchecks it, and null or empty keeps the
     * Switch's default.
     */
    protected void addSwitchItem(final SettingItem item, ViewGroup container) {
        LinearLayout l = new LinearLayout(getActivity());
        l.setPadding(0, (int) getResources().getDimension(DimenRes.default_element_spacing), 0, 0);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Switch s = new Switch(getActivity());
        s.setTag(item);
        s.setTextColor(getResources().getColor(item.isEnabled() ? ColorIds.textColorSecondary : ColorIds.textColorDisabled));
        s.setText(item.getTitle());
        if (item.getValue() != null && !item.getValue().isEmpty()) {
            if (item.getValue().equalsIgnoreCase("true")) {
                s.setChecked(true);
            } else {
                s.setChecked(false);
            }
        }
        s.setEnabled(item.isEnabled());

        // Writes the shown state back at once, so the value is always "true" or "false" ("TRUE"
        // becomes "true"), and an empty value becomes "false". The listener is attached after
        // this, so these setup steps do not set hasChanges.
        item.setValue(Boolean.toString(s.isChecked()));
        s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChanges = true;

                item.setValue(Boolean.toString(isChecked));
            }
        });

        l.addView(s, p);
        // The title tag replaces the SettingItem; the listener uses the captured item instead.
        s.setTag(item.getTitle());
        container.addView(l);
    }


}
