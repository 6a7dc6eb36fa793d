/*
 * Read-only holder for a provider template: a list of SO_ProviderTemplateField entries plus Error,
 * Status and StatusMsg. It has no setters, so values are filled from within the package.
 */
package de.almelor.project.android.smingo_dms.gson;

import java.util.List;

public class SO_IxdarenProviderTemplate
{
    int Error;
    List<SO_ProviderTemplateField> Fields;
    int Status;
    String StatusMsg;

    public int getError()
    {
        return Error;
    }

    public List<SO_ProviderTemplateField> getFields()
    {
        return Fields;
    }

    public int getStatus()
    {
        return Status;
    }

    public String getStatusMsg()
    {
        return StatusMsg;
    }
}
