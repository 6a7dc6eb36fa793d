/*
 * Plain holder for one option assignment row: a nullable id plus two nullable Long references, one
 * to a content item and one to a navigation item.
 */
package de.almelor.project.android.core.database;

public class ContentOptionAssignment {

    private Long id;
    private Long optioncontentitemid;
    private Long optionnavigationitemid;

    /**
     * The no-argument and id-only constructors leave both references null. A null id means the row
     * has no key yet.
     */
    public ContentOptionAssignment() {
    }

    public ContentOptionAssignment(Long id) {
        this.id = id;
    }

    public ContentOptionAssignment(Long id, Long optioncontentitemid, Long optionnavigationitemid) {
        this.id = id;
        this.optioncontentitemid = optioncontentitemid;
        this.optionnavigationitemid = optionnavigationitemid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOptioncontentitemid() {
        return this.optioncontentitemid;
    }

    public void setOptioncontentitemid(Long optioncontentitemid) {
        this.optioncontentitemid = optioncontentitemid;
    }

    public Long getOptionnavigationitemid() {
        return this.optionnavigationitemid;
    }

    public void setOptionnavigationitemid(Long optionnavigationitemid) {
        this.optionnavigationitemid = optionnavigationitemid;
    }

}
