package de.almelor.project.android.forms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.forms.model2.ItemList;
import app.forms.model2.LabelValue;
import app.forms.model2.TitleValue;
import net.jalvovia.multipart.MultipartPart;

@RunWith(RobolectricTestRunner.class)
public class SO_FormViewTest {

    // a page with a required text field, check boxes, a select and an attachment field
    private static final String FORM = "{\"type\":\"2\",\"items\":["
            + "{\"type\":\"51\",\"name\":\"comment\",\"title\":\"Comment\",\"required\":1},"
            + "{\"type\":\"53\",\"name\":\"extras\",\"items\":[{\"key\":\"wifi\",\"title\":\"Wifi\"},{\"key\":\"tv\",\"title\":\"TV\"}]},"
            + "{\"type\":\"56\",\"name\":\"size\",\"items\":[{\"key\":\"s\",\"title\":\"Small\"},{\"key\":\"l\",\"title\":\"Large\"}]},"
            + "{\"type\":\"58\",\"name\":\"files\",\"title\":\"Files\"}]}";

    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private SO_FormView form;

    @Subscribe
    public void onTitle(TitleValue event) { events.add(event); }

    @Subscribe
    public void onRequiredOk(LabelValue event) { events.add(event); }

    @Subscribe
    public void onSave(ItemList event) { events.add(event); }

    @Before
    public void buildForm() throws Exception {
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        form = new SO_FormView(activity, -1, "page1");
        form.setJsonString(FORM, "page1");
        await(TitleValue.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(form);
    }

    @Test
    public void formIsBuiltFromItsJsonDefinition() {
        assertTrue(form.findViewWithTag("comment") instanceof EditText);
        LinearLayout extras = form.findViewWithTag("extras");
        assertEquals(2, extras.getChildCount());
        assertTrue(extras.getChildAt(0) instanceof CheckBox);
        assertTrue(form.findViewWithTag("size") instanceof Spinner);
        assertNotNull(form.findViewWithTag("files"));
    }

    @Test
    public void requiredFieldLeftEmptyIsRefused() throws Exception {
        form.checkRequiredFields();
        long end = System.currentTimeMillis() + 5000;
        while (ShadowAlertDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Comment"));
        assertTrue(find(LabelValue.class) == null);

        ((EditText) form.findViewWithTag("comment")).setText("ok");
        form.checkRequiredFields();
        await(LabelValue.class);
    }

    @Test
    public void filledFormIsCollectedWithItsAttachment() throws Exception {
        ((EditText) form.findViewWithTag("comment")).setText("Door broken");
        ((LinearLayout) form.findViewWithTag("extras")).getChildAt(0).performClick();
        File file = new File(activity.getFilesDir(), "report.pdf");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        FormBuilder.addLocalAttachmentItem(file.getAbsolutePath(), (ViewGroup) form.findViewWithTag("files"), activity, false, false, false, "page1");

        form.saveForm(false, null);
        ItemList sent = await(ItemList.class);

        JSONObject attributes = new JSONObject(part(sent, "attributes").getContent());
        assertEquals("Door broken", attributes.getString("comment"));
        assertTrue(attributes.getJSONObject("extras").has("wifi"));
        assertEquals("report.pdf", new JSONArray(part(sent, "mediaattributes").getContent()).getJSONObject(0).getString("name"));
        MultipartPart upload = part(sent, "report.pdf_file");
        assertEquals(file.getAbsolutePath(), upload.getContent());
        assertTrue(upload.getHeaders().get("Content-Disposition").contains("name=\"attachment[]\""));
    }

    private static MultipartPart part(ItemList list, String name) {
        for (MultipartPart part : list.getItems()) {
            if (name.equals(part.getFieldName())) return part;
        }
        throw new AssertionError("no part " + name);
    }

    private <T> T find(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) return type.cast(event);
        }
        return null;
    }

    // the form's tasks run on the thread pool and answer on the main looper
    private <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (find(type) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no " + type.getSimpleName(), find(type));
        return find(type);
    }
}
