/*
 * Exposes a stored organization as a UserProfile. Emails, phone numbers and tags come from the
 * organization's information items: type 3, 4 and 2 items at the top level and one level down
 * inside type 1 containers, with deeper nesting not searched. Addresses come from a database query
 * on each call. The title is the name or, failing that, first and last name. The remaining profile
 * fields are not filled and return null.
 */
package de.almelor.project.android.core.informationdetail;

import android.graphics.Bitmap;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.database.AddressItemDao;
import de.almelor.project.android.core.database.OrganizationInfoItem;
import de.almelor.project.android.core.database.OrganizationItem;
import de.almelor.project.android.helper.contract.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrganizationInfoProvider implements UserProfile {
    /**
     * The wrapped organization; every getter reads it at call time and nothing is cached.
     */
    private OrganizationItem organization;

    public OrganizationInfoProvider(OrganizationItem organization)
    {
        this.organization = organization;
    }

    /**
     * Returns a new list on each call, in item order, and empty when there are no information
     * items. A type 1 item's child list is iterated directly, so it must not be null.
     */
    @Override
    public ArrayList<String> getEmails() {
        ArrayList<String> emails = new ArrayList<String>();
        if( organization.getInformations() != null &&organization.getInformations().size() > 0  )
        {
            for( OrganizationInfoItem item : organization.getInformations() )
            {
                if( item.getType() == 3 )
                {
                    emails.add(item.getValue());
                }
                else if( item.getType() == 1 ) {
                    for( OrganizationInfoItem item_ : item.getItems() ) {
                        if (item_.getType() == 3) {
                            emails.add(item_.getValue());
                        }
                    }
                }
            }
        }

        return emails;
    }

    /**
     * Same walk as getEmails, collecting type 4 values instead.
     */
    @Override
    public ArrayList<String> getPhoneNumbers() {
        ArrayList<String> phoneNumbers = new ArrayList<String>();
        if( organization.getInformations() != null && organization.getInformations().size() > 0 )
        {
            for( OrganizationInfoItem item : organization.getInformations() )
            {
                if( item.getType() == 4 )
                {
                    phoneNumbers.add(item.getValue());
                }
                else if( item.getType() == 1 ) {
                    for( OrganizationInfoItem item_ : item.getItems() ) {
                        if (item_.getType() == 4) {
                            phoneNumbers.add(item_.getValue());
                        }
                    }
                }
            }
        }

        return phoneNumbers;
    }

    @Override
    public ArrayList<Address2> getAddresses() {

        ArrayList<Address2> addressLines = new ArrayList<Address2>();

        QueryBuilder<AddressItem> addressQuery = BaseApplication.getDaoSession().getAddressItemDao().queryBuilder();
        addressQuery.where(AddressItemDao.Properties.Organizationitemid.eq(organization.getId()));
        addressQuery.orderAsc(AddressItemDao.Properties.Sortid);

        List<AddressItem> addresses = addressQuery.build().list();

        if( addresses != null && addresses.size() > 0 )
        {
            for( final AddressItem address : addresses )
            {
                addressLines.add(new Address2() {
                    @Override
                    public String getLine1() {
                        return address.getZip();
                    }

                    @Override
                    public String getCity() {
                        return address.getCity();
                    }

                    @Override
                    public String getCountry() {
                        return address.getCountry();
                    }

                    @Override
                    public int getZip() {
                        return 0;
                    }

                    @Override
                    public String getStreet() {
                        return address.getStreet();
                    }

                    @Override
                    public String getLine2() {
                        return null;
                    }
                });
            }
        }

        return addressLines;
    }

    /**
     * Prefers a non-empty organization name; otherwise joins non-empty first and last names with
     * one space. First "A" and last "B" give "A B", only "B" gives "B", and with neither the
     * result is "", never null.
     */
    @Override
    public String getTitle() {
        String name = "";
        if( organization.getName() != null && !organization.getName().isEmpty() )
        {
            name = organization.getName();
        }

        if( name.isEmpty() )
        {
            if( organization.getFirstname() != null || organization.getLastname() != null )
            {
                if( organization.getFirstname() != null && !organization.getFirstname().isEmpty() )
                {
                    name = organization.getFirstname();
                }

                if( organization.getLastname() != null && !organization.getLastname().isEmpty() )
                {
                    if( !name.isEmpty() )
                        name += " " + organization.getLastname();
                    else
                        name = organization.getLastname();
                }
            }
        }

        return name;
    }

    /**
     * Each type 2 item, at the top level or inside a type 1 container, becomes a ProfileTag whose
     * label is the item value, read when asked, and whose id is always 0.
     */
    @Override
    public ArrayList<ProfileTag> getTags() {

        ArrayList<ProfileTag> tags = new ArrayList<ProfileTag>();

        if( organization.getInformations() != null &&organization.getInformations().size() > 0 )
        {
            for( final OrganizationInfoItem item : organization.getInformations() )
            {
                if( item.getType() == 2 )
                {

                    tags.add(new ProfileTag() {
                        @Override
                        public String getLabel() {
                            return item.getValue();
                        }

                        @Override
                        public int getId() {
                            return 0;
                        }
                    });
                }
                else if( item.getType() == 1 ) {
                    for( final OrganizationInfoItem item_ : item.getItems() ) {
                        if (item_.getType() == 2) {

                            tags.add(new ProfileTag() {
                                @Override
                                public String getLabel() {
                                    return item_.getValue();
                                }

                                @Override
                                public int getId() {
                                    return 0;
                                }
                            });
                        }
                    }
                }
            }
        }

        return tags;
    }

    /**
     * This and the following getters return null, since nothing here supplies a photo, split name,
     * company or notes.
     */
    @Override
    public Bitmap getPhoto() {
        return null;
    }

    @Override
    public String getFirstName() {
        return null;
    }

    @Override
    public String getLastName() {
        return null;
    }

    @Override
    public String getCompanyName() {
        return null;
    }

    @Override
    public String getNotes() {
        return null;
    }
}
