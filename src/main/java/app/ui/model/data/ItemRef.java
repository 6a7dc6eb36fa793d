package app.ui.model.data;

import app.dashboard.adapter.DashboardItem;

/**
 * Wraps an item together with a label; the level passed in is not stored.
 */
public class ItemRef
{
	private DashboardItem item;
	private String label;

	/**
	 * The level argument is dropped, so two refs that differ only in level cannot be told apart.
	 */
	public ItemRef(int level,DashboardItem group,String label)
	{
		// The group argument is what getItem returns.
		this.item =group;
		this.label=label;
	}

	public DashboardItem getItem() {
		return item;
	}
	public String getLabel()
	{
		return label;
	}
}
