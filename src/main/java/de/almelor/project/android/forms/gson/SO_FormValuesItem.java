package de.almelor.project.android.forms.gson;

import java.util.List;

/**
 * Gson model of the values of a form layout node: one choice of a select or select list (key,
 * title, subtitle, image), or, for a sectioned list, the section with its child nodes in items.
 * sectionName, sectionId, selected and origPosition are filled in by the select list.
 */
public class SO_FormValuesItem
{
	/**
	 * These fields are not transient, so Gson writes them and fills them from the JSON keys of the
	 * same name.
	 */
	protected String key;
	protected String title;
	protected String subtitle;
	protected String image;
	protected List<SO_FormLayoutItem> items;
	/**
	 * Gson also reads these if the JSON holds such keys. When the keys are absent, sectionId and
	 * origPosition stay 0 and selected stays false.
	 */
	private String sectionName;
	private int sectionId;
	private boolean selected;
	private int origPosition;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	/**
	 * Stays null unless the JSON has an items key. Callers must check for null before iterating.
	 */
	public List<SO_FormLayoutItem> getItems()
	{
		return items;
	}

	public void setItems(List<SO_FormLayoutItem> items)
	{
		this.items = items;
	}

	public String getSectionName()
	{
		return sectionName;
	}

	public void setSectionName(String sectionName)
	{
		this.sectionName = sectionName;
	}

	public int getSectionId()
	{
		return sectionId;
	}

	public void setSectionId(int sectionId)
	{
		this.sectionId = sectionId;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public int getOrigPosition()
	{
		return origPosition;
	}

	public void setOrigPosition(int origPosition)
	{
		this.origPosition = origPosition;
	}
}
