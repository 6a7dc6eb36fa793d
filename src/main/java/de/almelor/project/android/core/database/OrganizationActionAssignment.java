/*
 * Plain holder for one ORGANIZATION_ACTION_ASSIGNMENT row: a nullable id and two nullable item
 * ids, all Long so that a database NULL stays null.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table "ORGANIZATION_ACTION_ASSIGNMENT".
 */
public class OrganizationActionAssignment {

    private Long id;
    private Long actionnavigationitemid;
    private Long actionorganizationitemid;

    public OrganizationActionAssignment() {
    }

    public Long getActionnavigationitemid() {
        return actionnavigationitemid;
    }

    public Long getActionorganizationitemid() {
        return actionorganizationitemid;
    }

    public Long getId() {
        return id;
    }

    public void setActionnavigationitemid(Long actionnavigationitemid) {
        this.actionnavigationitemid = actionnavigationitemid;
    }

    public void setActionorganizationitemid(Long actionorganizationitemid) {
        this.actionorganizationitemid = actionorganizationitemid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets only the key; both item ids stay null until set.
     */
    public OrganizationActionAssignment(Long id) {
        this.id = id;
    }

    /**
     * Takes its values in table column order; OrganizationActionAssignmentDao.readEntity calls it
     * with cursor columns offset+0 to offset+2.
     */
    public OrganizationActionAssignment(Long id, Long actionnavigationitemid, Long actionorganizationitemid) {
        this.id = id;
        this.actionnavigationitemid = actionnavigationitemid;
        this.actionorganizationitemid = actionorganizationitemid;
    }

}
