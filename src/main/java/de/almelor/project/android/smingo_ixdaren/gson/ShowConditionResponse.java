/*
 * Holds one conditions text returned by the API, with its date, id and a flag telling whether the
 * text is HTML, plus the reply's status, message and error code.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

/**
 * Class for Json response reading
 */

public class ShowConditionResponse {
    private String Date;
    private String Id;
    private String Text;
    private boolean TextIsHtml;
    private int Status;
    private String StatusMsg;
    private int Error;

    public ShowConditionResponse(String date, String id, String text, boolean textIsHtml, int status, String statusMsg, int error) {
        Date = date;
        Id = id;
        Text = text;
        TextIsHtml = textIsHtml;
        Status = status;
        StatusMsg = statusMsg;
        Error = error;
    }

    public String getDate() {
        return Date;
    }

    public int getError() {
        return Error;
    }

    public String getId() {
        return Id;
    }

    public int getStatus() {
        return Status;
    }

    public String getStatusMsg() {
        return StatusMsg;
    }

    public String getText() {
        return Text;
    }

    public boolean isTextIsHtml() {
        return TextIsHtml;
    }

    /**
     * Text is the only field that can change after construction, so a caller can replace the
     * loaded text in place.
     */
    public void setText(String text) {
        Text = text;
    }
}
