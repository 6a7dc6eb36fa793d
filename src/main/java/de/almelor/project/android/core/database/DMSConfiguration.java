/*
 * Plain data holder for one configuration record of 21 fields, each stored and returned unchanged
 * by its getter and setter with no validation or conversion. All fields are boxed types, so any of
 * them can be null, and the class enforces no relation between them. The full constructor assigns
 * every field from arguments in declaration order, and the shorter constructors leave the
 * remaining fields null.
 */
package de.almelor.project.android.core.database;

public class DMSConfiguration {

    /**
     * Nullable Long. The id-only and no-argument constructors, along with every setter, leave the
     * other fields untouched, and those fields start out null.
     */
    private Long id;
    /**
     * Boxed Integer, so the getter can return null. Assigning that result directly to an int
     * unboxes it and throws NullPointerException, so callers must check for null first.
     */
    private Integer inputtype;
    private Long timestamp;
    private String foldername;
    private String predefinedfilenameformat;
    private Integer storagetype;
    /**
     * Stored as an Integer rather than a boolean. The class attaches no meaning to particular
     * values and passes through whatever was set.
     */
    private Integer alwaysshowhelp;
    private Integer showhelpbutton;
    private String helptitle;
    private String helpcontent;
    private String helpurl;
    /**
     * Plain string with no length or format check.
     */
    private String docscanaddadditionalpagesmessage;
    private Integer uploadneedsuserreview;
    private Integer readonly;
    private String providershortname;
    private String providerservicekey;
    private String providerdeliveryvalues;
    /**
     * Kept as raw text. Nothing in this class parses or checks it, so malformed content is stored
     * and returned as it was given.
     */
    private String docscannerconfigurationjson;
    /**
     * Plain Long field with no lookup or check that a matching record exists.
     */
    private Long navigationitemid;
    private String saveurl;
    /**
     * Long with no unit or range applied here. Zero, negative and null values are stored as given.
     */
    private Long autodeletetime;

    public DMSConfiguration() {
    }

    public DMSConfiguration(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and several neighbours share a type, for example helptitle,
     * helpcontent and helpurl are three consecutive Strings. Swapping two of them still compiles
     * and silently stores each value in the wrong field, so callers must follow the declaration
     * order exactly.
     */
    public DMSConfiguration(Long id, Integer inputtype, Long timestamp, String foldername, String predefinedfilenameformat, Integer storagetype, Integer alwaysshowhelp, Integer showhelpbutton, String helptitle, String helpcontent, String helpurl, String docscanaddadditionalpagesmessage, Integer uploadneedsuserreview, Integer readonly, String providershortname, String providerservicekey, String providerdeliveryvalues, String docscannerconfigurationjson, Long navigationitemid, String saveurl, Long autodeletetime) {
        this.id = id;
        this.inputtype = inputtype;
        this.timestamp = timestamp;
        this.foldername = foldername;
        this.predefinedfilenameformat = predefinedfilenameformat;
        this.storagetype = storagetype;
        this.alwaysshowhelp = alwaysshowhelp;
        this.showhelpbutton = showhelpbutton;
        this.helptitle = helptitle;
        this.helpcontent = helpcontent;
        this.helpurl = helpurl;
        this.docscanaddadditionalpagesmessage = docscanaddadditionalpagesmessage;
        this.uploadneedsuserreview = uploadneedsuserreview;
        this.readonly = readonly;
        this.providershortname = providershortname;
        this.providerservicekey = providerservicekey;
        this.providerdeliveryvalues = providerdeliveryvalues;
        this.docscannerconfigurationjson = docscannerconfigurationjson;
        this.navigationitemid = navigationitemid;
        this.saveurl = saveurl;
        this.autodeletetime = autodeletetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getInputtype() {
        return inputtype;
    }

    public void setInputtype(Integer inputtype) {
        this.inputtype = inputtype;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getPredefinedfilenameformat() {
        return predefinedfilenameformat;
    }

    public void setPredefinedfilenameformat(String predefinedfilenameformat) {
        this.predefinedfilenameformat = predefinedfilenameformat;
    }

    public Integer getStoragetype() {
        return storagetype;
    }

    public void setStoragetype(Integer storagetype) {
        this.storagetype = storagetype;
    }

    public Integer getAlwaysshowhelp() {
        return alwaysshowhelp;
    }

    public void setAlwaysshowhelp(Integer alwaysshowhelp) {
        this.alwaysshowhelp = alwaysshowhelp;
    }

    public Integer getShowhelpbutton() {
        return showhelpbutton;
    }

    public void setShowhelpbutton(Integer showhelpbutton) {
        this.showhelpbutton = showhelpbutton;
    }

    public String getHelptitle() {
        return helptitle;
    }

    public void setHelptitle(String helptitle) {
        this.helptitle = helptitle;
    }

    public String getHelpcontent() {
        return helpcontent;
    }

    public void setHelpcontent(String helpcontent) {
        this.helpcontent = helpcontent;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public String getDocscanaddadditionalpagesmessage() {
        return docscanaddadditionalpagesmessage;
    }

    public void setDocscanaddadditionalpagesmessage(String docscanaddadditionalpagesmessage) {
        this.docscanaddadditionalpagesmessage = docscanaddadditionalpagesmessage;
    }

    public Integer getUploadneedsuserreview() {
        return uploadneedsuserreview;
    }

    public void setUploadneedsuserreview(Integer uploadneedsuserreview) {
        this.uploadneedsuserreview = uploadneedsuserreview;
    }

    public Integer getReadonly() {
        return readonly;
    }

    public void setReadonly(Integer readonly) {
        this.readonly = readonly;
    }

    public String getProvidershortname() {
        return providershortname;
    }

    public void setProvidershortname(String providershortname) {
        this.providershortname = providershortname;
    }

    public String getProviderservicekey() {
        return providerservicekey;
    }

    public void setProviderservicekey(String providerservicekey) {
        this.providerservicekey = providerservicekey;
    }

    public String getProviderdeliveryvalues() {
        return providerdeliveryvalues;
    }

    public void setProviderdeliveryvalues(String providerdeliveryvalues) {
        this.providerdeliveryvalues = providerdeliveryvalues;
    }

    /**
     * Returns the stored text exactly as set, or null.
     */
    public String getDocscannerconfigurationjson() {
        return docscannerconfigurationjson;
    }

    public void setDocscannerconfigurationjson(String docscannerconfigurationjson) {
        this.docscannerconfigurationjson = docscannerconfigurationjson;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public String getSaveurl() {
        return saveurl;
    }

    public void setSaveurl(String saveurl) {
        this.saveurl = saveurl;
    }

    /**
     * Returns null when the value was never set, such as after the no-argument constructor.
     */
    public Long getAutodeletetime() {
        return autodeletetime;
    }

    public void setAutodeletetime(Long autodeletetime) {
        this.autodeletetime = autodeletetime;
    }

}
