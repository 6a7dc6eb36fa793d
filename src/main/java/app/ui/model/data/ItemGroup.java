package app.ui.model.data;

import app.dashboard.adapter.DashboardItem;

/**
 * Wraps a group item together with a label; the level passed in is not stored.
 */
public class ItemGroup
{
	private DashboardItem group;
	private String label;

	/**
	 * The level argument is dropped, so callers have no way to read it back from this object.
	 */
	public ItemGroup(int level,DashboardItem group,String label)
	{
		this.group=group;
		this.label=label;
	}

	public DashboardItem getGroup() {
		return group;
	}
	public String getLabel()
	{
		return label;
	}
}
