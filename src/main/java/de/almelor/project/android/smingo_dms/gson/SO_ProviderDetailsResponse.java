/*
 * Read-only holder for a provider's details response: identity and descriptive strings, status
 * codes, and two templates. No setters exist, and fields not filled stay null or 0.
 */
package de.almelor.project.android.smingo_dms.gson;

public class SO_ProviderDetailsResponse
{
    String Created;
    String Description;
    int Error;
    String Id;
    String Name;
    String ServiceKey;
    int Status;
    String StatusMsg;
    /**
     * Template and TemplateDelivery share one type, and each carries its own field list and
     * status.
     */
    SO_IxdarenProviderTemplate Template;
    SO_IxdarenProviderTemplate TemplateDelivery;

    public String getCreated()
    {
        return Created;
    }

    public String getDescription()
    {
        return Description;
    }

    public int getError()
    {
        return Error;
    }

    public String getId()
    {
        return Id;
    }

    public String getName()
    {
        return Name;
    }

    public String getServiceKey()
    {
        return ServiceKey;
    }

    public int getStatus()
    {
        return Status;
    }

    public String getStatusMsg()
    {
        return StatusMsg;
    }

    public SO_IxdarenProviderTemplate getTemplate()
    {
        return Template;
    }

    public SO_IxdarenProviderTemplate getTemplateDelivery()
    {
        return TemplateDelivery;
    }
}
