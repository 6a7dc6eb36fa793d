/*
 * Gson target for the common status fields of an API reply, mapping the JSON keys Status, Error
 * and StatusMsg onto the fields; keys missing from the JSON leave the ints at zero and the message
 * null.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

import com.google.gson.annotations.SerializedName;

public class FDJSONResponseObject {

    @SerializedName("Status")
    private int status;
    @SerializedName("Error")
    private int error;
    @SerializedName("StatusMsg")
    private String statusMsg;

    public int getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }


    public void setError(int error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }


}
