package de.almelor.project.android.core.event;

import de.almelor.project.android.core.database.TodoContentItem;

/**
 * Passes one to-do content item to subscribers unchanged.
 */
public class TodoContentHolder {

    private TodoContentItem todoContent;

    public TodoContentHolder(TodoContentItem todoContent) {
        this.todoContent = todoContent;
    }

    public TodoContentItem getTodoContent() {
        return todoContent;
    }
}
