/*
 * Plain holder for one attribute of a document type, as listed in SO_DocumentTypesItem's
 * Attributes. Each field has a plain getter and setter with no validation, so the int fields read
 * 0 until set.
 */
package de.almelor.project.android.smingo_dms.gson;

public class SO_DocumentTypeItemAttributes
{
    /**
     * The fields are protected, so subclasses can read and write them directly without the
     * setters.
     */
    protected int DataType;
    protected String Id;
    protected int Length;
    protected String Name;
    protected int Rows;
    protected String Value;

    public int getDataType()
    {
        return DataType;
    }

    public String getId()
    {
        return Id;
    }

    public int getLength()
    {
        return Length;
    }

    public String getName()
    {
        return Name;
    }

    public int getRows()
    {
        return Rows;
    }

    public String getValue()
    {
        return Value;
    }

    public void setDataType(int DataType)
    {
        this.DataType = DataType;
    }

    public void setId(String Id)
    {
        this.Id = Id;
    }

    public void setLength(int Length)
    {
        this.Length = Length;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public void setRows(int Rows)
    {
        this.Rows = Rows;
    }

    public void setValue(String Value)
    {
        this.Value = Value;
    }
}
