package de.almelor.project.android.core.gson;

import de.almelor.project.android.core.database.TodoContentItem;

import java.util.List;

public class SO_TodoContentItems {

	private List<Long> ids;
	private List<TodoContentItem> items;

	public void setIds(List<Long> ids) {
    this.ids = ids;
  }



  public void setItems(List<TodoContentItem> items) {
    this.items = items;
  }



  public List<Long> getIds() {
    return ids;
  }



  public List<TodoContentItem> getItems() {
    return items;
  }
}
