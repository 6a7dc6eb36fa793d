package de.almelor.project.android.core.database;

public class NavigationTodoAssignment {

    private Long id;
    private Long navigationitemid;
    private Long todoitemid;

    public NavigationTodoAssignment() {
    }

    public Long getId() {
        return this.id;
    }

    public Long getNavigationitemid() {
        return this.navigationitemid;
    }

    public Long getTodoitemid() {
        return this.todoitemid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public void setTodoitemid(Long todoitemid) {
        this.todoitemid = todoitemid;
    }

    public NavigationTodoAssignment(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, matching how the DAO's readEntity builds
     * instances from a cursor.
     */
    public NavigationTodoAssignment(Long id, Long navigationitemid, Long todoitemid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.todoitemid = todoitemid;
    }

}
