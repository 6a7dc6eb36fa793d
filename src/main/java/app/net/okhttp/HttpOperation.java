/*
 * Describes one HTTP request for OkHttpHelper: URL, mode (GET, POST or DELETE), headers, and form
 * parameters or a prepared body. It also carries caller data such as an operation type, an
 * identifier, free-form extra information and an expected MD5 hash. Headers and post parameters
 * stay null until first added, and the helper treats null as none.
 */
package app.net.okhttp;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class HttpOperation {

    /**
     * Values for httpMode that OkHttpHelper.executeRequest compares against; a new operation
     * starts at 0, a GET.
     */
    public static final int HttpMode_Get = 0;
    public static final int HttpMode_Post = 1;
    public static final int HttpMode_Delete = 2;

    private String uRLString;
    private List<NameValuePair> postParameter = null;
    private RequestBody requestBody = null;
    private int httpMode;
    private List<NameValuePair> header = null;
    private int connectionTimeout = 30000;
    private int jSONOperationType;
    private String md5Hash;

    protected String uuid = "";

    protected Object additionalInformation;

    public Object getAdditionalInformation() {

        return additionalInformation;
    }

    /**
     * The list is created lazily on the first header, so getHeader returns null until then;
     * setHeader replaces it, and later adds go into the list passed in.
     */
    public void addHeader(NameValuePair nameValuePair) {

        if (header == null) {
            header = new ArrayList<>();
        }

        header.add(nameValuePair);
    }

    public List<NameValuePair> getPostParameter() {
        return postParameter;
    }

    protected void addPostParameter(NameValuePair nameValuePair) {

        if (postParameter == null) {
            postParameter = new ArrayList<>();
        }

        postParameter.add(nameValuePair);
    }

    public void setAdditionalInformation(Object additionalInformation) {

        this.additionalInformation = additionalInformation;
    }

    public RequestBody getRequestBody() {

        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {

        this.requestBody = requestBody;
    }

    public String getURLString() {

        return uRLString;
    }

    protected void setConnectionTimeout(int connectionTimeout) {

        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {

        return connectionTimeout;
    }

    public void setURLString(String uRLString) {

        if (this.uRLString == null || !this.uRLString.equals(uRLString)) {

            this.uRLString = uRLString;
        }
    }

    public int getHttpMode() {

        return httpMode;
    }

    public void setHttpMode(int httpMode) {

        if (this.httpMode != httpMode) {

            this.httpMode = httpMode;
        }
    }

    public List<NameValuePair> getHeader() {

        return header;
    }

    public void setHeader(List<NameValuePair> header) {

        this.header = header;
    }

    public void setPostParameter(List<NameValuePair> postParameter) {

        if (this.postParameter != postParameter) {

            this.postParameter = postParameter;
        }
    }

    public void setUuid(String uuid) {

        this.uuid = uuid;
    }

    public String getUuid() {

        return uuid;
    }

    public int getJSONOperationType() {

        return jSONOperationType;
    }

    public void setJSONOperationType(int jSONOperationType) {

        if (this.jSONOperationType != jSONOperationType) {

            this.jSONOperationType = jSONOperationType;
        }
    }

    public void setMD5Hash(String md5Hash) {

        // Normalizes to a prefixed form: "ab12" becomes "md5:ab12", an already prefixed value is
        // kept, and null is stored as null.
        if (md5Hash != null && !md5Hash.startsWith("md5:")) {

            md5Hash = String.format("md5:%s", md5Hash);
        }

        this.md5Hash = md5Hash;
    }

    public String getMd5Hash() {

        return md5Hash;
    }

    public boolean isMD5Valid(String md5Hash) {

        // Compares the whole stored string case-insensitively, prefix included, so the argument
        // needs "md5:" too: stored "md5:AB" matches "md5:ab" but not "ab". If either side is null
        // the check passes.
        return (this.md5Hash != null && md5Hash != null) ? this.md5Hash.equalsIgnoreCase(md5Hash) : true;
    }
}
