/*
 * Places a saved media file into the matching section of a scan-enabled form, choosing the section
 * by the file name's suffix. addMediaItem checks the suffixes in order (_businesscard, _photo,
 * _signature, _code, else general attachments), finds that section's container by tag or view id,
 * and then either shows the file from the app's files directory or, when it is not there, hands
 * FormBuilder a ServiceRequest built from the instance key together with the file name. Both
 * constructors only pass their arguments on to BaseScanForm.
 */
package de.almelor.project.android.core.form;

import android.content.Context;
import android.view.ViewGroup;

import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.forms.base.FormBuilder;
import de.almelor.project.android.helper.FileHelper;

import app.res.ids3.ViewIds;

import java.io.File;
import java.util.List;

public class AttachmentFormView extends BaseScanForm {


    public AttachmentFormView(Context context, long rowid, String uniquefragmentid) {
        super(context, rowid, uniquefragmentid);
    }

    /**
     * In every branch forceAttachment is passed inverted, so true yields false in the FormBuilder
     * argument, and instanceKey is used only when the file is missing locally. If the target
     * container is absent or not a ViewGroup, the call does nothing at all.
     */
    @Override
    public void addMediaItem(String filename, String instanceKey, boolean disableDelete, boolean forceAttachment) {

        // Suffix matching uses endsWith, so a name such as 17_businesscard lands here while
        // 17_businesscard.jpg falls through to the general attachment branch.
        if (filename.endsWith("_businesscard")) {
            if (findViewWithTag("businesscard") != null && findViewWithTag("businesscard") instanceof ViewGroup) {
                // A local copy in getFilesDir wins over a server request; its absolute path is
                // handed to FormBuilder instead. This branch, unlike the photo and attachment
                // ones, passes no disableDelete.
                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    FormBuilder.setBusinessCardPhoto((new File(getContext().getFilesDir(), filename)).getAbsolutePath(), (ViewGroup) findViewWithTag("businesscard"), !forceAttachment, formFragmentUuid, getContext());
                } else {
                    ServiceRequest serviceRequest = ServiceRequest.forInstanceKey(instanceKey);
                    FormBuilder.loadBusinessCardImage((ViewGroup) findViewWithTag("businesscard"), getContext(), serviceRequest, filename, !forceAttachment, formFragmentUuid);
                }
            }
        } else if (filename.endsWith("_photo")) {
            if (findViewWithTag("photo") != null && findViewWithTag("photo") instanceof ViewGroup) {
                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    // The photo and general branches call the same FormBuilder methods; apart from
                    // the container, the boolean true here versus false in the general branch is
                    // the only differing argument.
                    FormBuilder.addLocalAttachmentItem((new File(getContext().getFilesDir(), filename)).getAbsolutePath(), (ViewGroup) findViewWithTag("photo"), getContext(), !forceAttachment, disableDelete, true, formFragmentUuid);
                } else {
                    ServiceRequest serviceRequest = ServiceRequest.forInstanceKey(instanceKey);
                    FormBuilder.addAttachmentItem((ViewGroup) findViewWithTag("photo"), getContext(), serviceRequest, filename, !forceAttachment, disableDelete, true, formFragmentUuid);
                }
            }

        } else if (filename.endsWith("_signature")) {
            // Signature and code-scan sections are located by view id rather than by tag.
            if (findViewById(ViewIds.fragment_form_signature_container_id) != null && findViewById(ViewIds.fragment_form_signature_container_id) instanceof ViewGroup) {
                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    FormBuilder.setSignatureImageFromFile((new File(getContext().getFilesDir(), filename)).getAbsolutePath(), (ViewGroup) findViewById(ViewIds.fragment_form_signature_container_id), !forceAttachment, disableDelete, formFragmentUuid);
                } else {
                    ServiceRequest serviceRequest = ServiceRequest.forInstanceKey(instanceKey);
                    FormBuilder.loadSignatureImage((ViewGroup) findViewById(ViewIds.fragment_form_signature_container_id), getContext(), serviceRequest, filename, !forceAttachment, formFragmentUuid);
                }
            }
        } else if (filename.endsWith("_code")) {
            if (findViewById(ViewIds.fragment_form_codescan_container_id) != null && findViewById(ViewIds.fragment_form_codescan_container_id) instanceof ViewGroup) {
                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    // The trailing null fills the last parameter of setCodeScanImageFromFile; the
                    // remote path through loadCodeScanImage takes no disableDelete.
                    FormBuilder.setCodeScanImageFromFile((new File(getContext().getFilesDir(), filename)).getAbsolutePath(), (ViewGroup) findViewById(ViewIds.fragment_form_codescan_container_id), !forceAttachment, disableDelete, formFragmentUuid, null);
                } else {
                    ServiceRequest serviceRequest = ServiceRequest.forInstanceKey(instanceKey);
                    FormBuilder.loadCodeScanImage((ViewGroup) findViewById(ViewIds.fragment_form_codescan_container_id), getContext(), serviceRequest, filename, !forceAttachment, formFragmentUuid);
                }
            }
        } else {
            // Any file without one of the four suffixes, for example doc_42.pdf, goes to the
            // general attachment container.
            if (findViewById(ViewIds.form_attachment_container_id) != null && findViewById(ViewIds.form_attachment_container_id) instanceof ViewGroup) {
                if (FileHelper.existsInFilesDir(getContext(), filename)) {
                    FormBuilder.addLocalAttachmentItem((new File(getContext().getFilesDir(), filename)).getAbsolutePath(), (ViewGroup) findViewById(ViewIds.form_attachment_container_id), getContext(), !forceAttachment, disableDelete, false, formFragmentUuid);
                } else {
                    ServiceRequest serviceRequest = ServiceRequest.forInstanceKey(instanceKey);
                    FormBuilder.addAttachmentItem((ViewGroup) findViewById(ViewIds.form_attachment_container_id), getContext(), serviceRequest, filename, !forceAttachment, disableDelete, false, formFragmentUuid);
                }
            }
        }
    }

    public AttachmentFormView(Context c, String uniquefragmentid, int formid, List<String> imagePathList, long serverid, long contextid, String contextname) {
        super(c, uniquefragmentid, formid, imagePathList, serverid, contextid, contextname);
    }

}
