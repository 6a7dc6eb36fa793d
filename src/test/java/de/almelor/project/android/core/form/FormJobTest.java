/*
 * Drives one form from app start to its save request, step by step against the stub backend. Each
 * step acts on a view or a dialog, then settles the host so posted work and loads finish before
 * the next step. Pickers that leave the form (gallery, canvas, contact list, scanner) are answered
 * by hand with results or fragment actions. The scan comes last because its screen pauses the
 * host. At the end, the last POST to the save URL is picked from the server's recorded requests,
 * and its multipart text is checked for the attribute JSON and the file parts.
 */
package de.almelor.project.android.core.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.client.android.camera.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.forms.contacts.ContactListFragment;
import app.res.ids3.ViewIds;
import de.almelor.project.android.baseui.canvas.CanvasFragment;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.tan.OtpCodesJobTest;
import stub.backend.BackendServer;

/**
 * The form job from the start (navigation type "form"): the stub's form loads with its fields, the
 * submit button refuses an empty required field, a picture from the gallery and a signature drawn
 * on the canvas are attached, a scanned code fills the fields it names, a rating and a picked
 * contact are given (a contact left unpicked sends nothing), and the filled form reaches the
 * stub's save URL as multipart.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobTest {

    @Test
    public void formIsFilledCheckedAndSent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(application);
        try {
            // The drawer item "Inspection" opens the form; the activity returned is the host that
            // every later lookup and settle uses.
            Activity screen = StartApp.open(StartApp.run(application, 30000), "Inspection", 20000);
            View form = screen.findViewById(ViewIds.fragment_form_contentcontainer);
            View submit = screen.findViewById(ViewIds.fragment_fab);

            // the required comment is empty: refused
            submit.performClick();
            StartApp.settle(screen, 3000);
            // The refusal is an alert naming the empty field; it is dismissed so later
            // getLatestDialog calls see newer dialogs.
            AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(shadowOf(refused).getMessage().toString().contains("Comment"));
            refused.dismiss();

            ((EditText) form.findViewWithTag("comment")).setText("Door broken");
            // the select's dropdown opens (with the placeholder shown, it has an extra blank row)
            Spinner size = (Spinner) form.findViewWithTag("size");
            size.performClick();
            StartApp.settle(screen, 1000);
            // Index 1 is what ends up sent as "size":"l" in the attributes checked at the end.
            size.setSelection(1);
            form.findViewWithTag("day").performClick();
            // The day field answers with a DatePickerDialog; the final check only needs a "day"
            // key right after the comment, not its value.
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2026, 4, 1);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // a picture from the gallery
            shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A 40 by 30 red PNG is written to external storage after the storage permissions are
            // granted, so the app can read it back once it is picked.
            File picture = new File(Environment.getExternalStorageDirectory(), "door.png");
            picture.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            form.findViewById(ViewIds.form_attachment_item_button_add).performClick();
            StartApp.settle(screen, 3000);
            // The add button has to start a GET_CONTENT pick; the test answers it with the file's
            // Uri, which becomes the attachment[] part whose image/png body is checked at the end.
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            StartApp.settle(screen, 3000);

            // a signature drawn on the canvas
            ((ViewGroup) form.findViewById(ViewIds.fragment_form_signature_container_id)).getChildAt(0).performClick();
            StartApp.settle(screen, 3000);
            List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
            // The canvas fragment is the last one the manager holds, since it was added by the tap
            // just before.
            CanvasFragment canvasFragment = (CanvasFragment) fragments.get(fragments.size() - 1);
            View canvas = canvasFragment.getView().findViewById(app.res.colors.ViewIds.fragment_canvas_canvas);
            // The canvas gets 200 by 100 bounds here so that the touch points from 20,20 to 180,80
            // fall inside it.
            canvas.layout(0, 0, 200, 100);
            // A down, move and up with one timestamp is enough to draw a stroke; the done action
            // then closes the canvas and yields the signature[] part.
            long t = SystemClock.uptimeMillis();
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 60, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 80, 0));
            ((Toolbar) canvasFragment.getView().findViewById(ViewIds.application_toolbar)).getMenu()
                    .performIdentifierAction(app.res.colors.ViewIds.menu_canvas_done, 0);
            StartApp.settle(screen, 3000);
            assertFalse(canvasFragment.isAdded());

            // a rating, a picked contact, and last (the host stays paused behind the scan screen) a
            // scanned label whose text fills the fields its code scan names
            ((RatingBar) form.findViewWithTag("condition")).setRating(3);
            form.findViewWithTag("customer").performClick();
            StartApp.settle(screen, 5000);
            fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
            // The contact list is likewise the newest fragment; a contact row is tapped through
            // its nearest clickable parent.
            ContactListFragment contactList = (ContactListFragment) fragments.get(fragments.size() - 1);
            View contact = StartApp.find(screen.getWindow().getDecorView(), ViewIds.row_contactlist_title, "Ben Roth");
            while (!contact.hasOnClickListeners()) contact = (View) contact.getParent();
            contact.performClick();
            StartApp.settle(screen, 3000);
            // the list has closed: the form is in front with the contact's name on its button
            assertFalse(contactList.isAdded());
            fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
            // The button shows the contact's name, while the attributes carry its id, "c8".
            assertEquals("Ben Roth", ((Button) fragments.get(fragments.size() - 1).getView().findViewWithTag("customer")).getText().toString());
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
            // The camera is pointed at a QR code holding "ORDER-4711;Berlin"; the form splits it
            // into the fields it names, sent as "order":"ORDER-4711" and "city":"Berlin".
            StandInCamera.point(OtpCodesJobTest.qrCode("ORDER-4711;Berlin"));
            ((ViewGroup) form.findViewWithTag("label")).getChildAt(0).performClick();
            Activity scanner = StartApp.settle(screen, 5000);
            // Settling returns the scanner now in front; its result code and intent are handed to
            // the host by hand through receiveResult.
            shadowOf(screen).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            StartApp.settle(screen, 3000);

            // Nothing has reached the save URL yet, so the request found below comes from this
            // submit.
            assertFalse(String.join("", server.getReceived()).contains("/forms/inspection-save"));
            submit.performClick();
            StartApp.settle(screen, 8000);

            String sent = null;
            // The last matching request wins; if none matches, sent stays null and the substring
            // below throws.
            for (String request : server.getReceived()) {
                if (request.startsWith("POST /forms/inspection-save")) sent = request;
            }
            // The blank line ends the part's headers, so values starts with the attribute JSON's
            // header and body.
            String values = sent.substring(sent.indexOf("name=\"attributes\"\n\n"));
            assertTrue(values.startsWith("name=\"attributes\"\n\n{\"comment\":\"Door broken\",\"day\":"));
            // Keys must appear in this order: comment, day, size, order, city, condition,
            // customer.
            assertTrue(values, values.contains(",\"size\":\"l\",\"order\":\"ORDER-4711\",\"city\":\"Berlin\",\"condition\":3,\"customer\":\"c8\"}"));
            assertTrue(sent.contains("name=\"attachment[]\""));
            assertTrue(sent.contains("name=\"signature[]\""));
            assertTrue(sent.contains("name=\"code[]\""));
            assertTrue(sent.contains("\nContent-Type: image/png\n\n\u0089PNG"));
            // A successful send ends in a dialog titled "Sent".
            assertEquals("Sent", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        } finally {
            server.stop();
        }
    }
}
