/*
 * Holds one document type: its id, name, a system flag and the list of
 * SO_DocumentTypeItemAttributes describing its fields. There is no validation, and Attributes
 * stays null until set.
 */
package de.almelor.project.android.smingo_dms.gson;

import java.util.List;

public class SO_DocumentTypesItem
{
    protected List<SO_DocumentTypeItemAttributes> Attributes;
    protected String Id;
    protected boolean IsSystem;
    protected String Name;

    public List<SO_DocumentTypeItemAttributes> getAttributes()
    {
        return Attributes;
    }

    public String getId()
    {
        return Id;
    }

    public String getName()
    {
        return Name;
    }

    /**
     * The getter is isSystem while the setter is setIsSystem; both use the IsSystem field.
     */
    public boolean isSystem()
    {
        return IsSystem;
    }

    public void setAttributes(List<SO_DocumentTypeItemAttributes> Attributes)
    {
        this.Attributes = Attributes;
    }

    public void setId(String Id)
    {
        this.Id = Id;
    }

    public void setIsSystem(boolean IsSystem)
    {
        this.IsSystem = IsSystem;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }
}
