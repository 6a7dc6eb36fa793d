package de.almelor.project.android.core.event;

/**
 * Posted after a form content was written to the database: the insert task type as code, the
 * report id, the disabled content keys, the read-only flag, the identifier and the tag of the
 * requesting page.
 */
public class FormContentInsertResult {

    /**
     * Primitive, unlike reportId and flag, which are boxed and may be null.
     */
    private int code;
    private Long reportId;
    private String disabledContentKeysJson;
    private Integer flag;
    private String identifier;
    private String tag;

    /**
     * Stores the values as given. Nothing here checks the code range or parses
     * disabledContentKeysJson.
     */
    public FormContentInsertResult(final int code, final Long reportId, final String disabledContentKeysJson, final Integer flag, final String identifier, final String tag) {
        this.code = code;
        this.reportId = reportId;
        this.disabledContentKeysJson = disabledContentKeysJson;
        this.flag = flag;
        this.identifier = identifier;
        this.tag = tag;
    }

    public int getCode() {
        return code;
    }

    public Long getReportId() {
        return reportId;
    }

    public String getDisabledContentKeysJson() {
        return disabledContentKeysJson;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTag() {
        return tag;
    }
}
