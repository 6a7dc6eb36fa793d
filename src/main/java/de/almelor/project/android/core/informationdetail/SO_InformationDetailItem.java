/*
 * Holds a list of organization information items, set through the constructor or the setter and
 * returned as the same list reference.
 */
package de.almelor.project.android.core.informationdetail;

import de.almelor.project.android.core.database.OrganizationInfoItem;

import java.util.List;

public class SO_InformationDetailItem {
    private List<OrganizationInfoItem> informations;

    /**
     * Leaves the list null until setInformations is called.
     */
    public SO_InformationDetailItem()
    {

    }

    public List<OrganizationInfoItem> getInformations() {
        return informations;
    }

    public void setInformations(List<OrganizationInfoItem> informations)
    {
        this.informations = informations;
    }

    public SO_InformationDetailItem(List<OrganizationInfoItem> informations)
    {
        this.informations = informations;
    }
}
