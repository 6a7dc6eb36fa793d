/*
 * Plain entity for one PIMITEM_ASSIGNMENT row, linking an item id to a parent item id under its
 * own key; PIMItemAssignmentDao reads and writes these three fields, and PIMItem lists these
 * entities by either id column.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table "PIMITEM_ASSIGNMENT".
 */
public class PIMItemAssignment {

    private Long id;
    private Long pimitemid;
    private Long parentpimitemid;

    public PIMItemAssignment() {
    }

    public PIMItemAssignment(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which the DAO's readEntity relies on when
     * it calls this constructor.
     */
    public PIMItemAssignment(Long id, Long pimitemid, Long parentpimitemid) {
        this.id = id;
        this.pimitemid = pimitemid;
        this.parentpimitemid = parentpimitemid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPimitemid() {
        return pimitemid;
    }

    public void setPimitemid(Long pimitemid) {
        this.pimitemid = pimitemid;
    }

    public Long getParentpimitemid() {
        return parentpimitemid;
    }

    public void setParentpimitemid(Long parentpimitemid) {
        this.parentpimitemid = parentpimitemid;
    }

}
