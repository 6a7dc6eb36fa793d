/*
 * Builds a contact for the UserProfile contract: callers fill it through setters and add methods,
 * and the overridden getters hand the values back. List fields are created lazily on the first
 * add, so their getters return null until then.
 */
package app.result.parse;

import android.graphics.Bitmap;

import java.util.ArrayList;

import de.almelor.project.android.helper.contract.UserProfile;

public class ContactResult implements UserProfile {

    private String title;
    private String address;
    private String subtitle;
    private String displayText;
    private String description;
    private ArrayList<ProfileTag> tags;
    private ArrayList<String> emails = null;
    private ArrayList<String> phoneNumbers = null;
    private ArrayList<Address2> addresses;
    private Bitmap image;

    @Override
    public Bitmap getPhoto() {
        return image;
    }

    /**
     * Returns the text stored by setDescription.
     */
    @Override
    public String getNotes() {
        return description;
    }

    @Override
    public ArrayList<String> getEmails() {
        return emails;
    }


    @Override
    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Returns the value stored by setAddress, not a separate first-name field.
     */
    @Override
    public String getFirstName() {
        return address;
    }

    /**
     * Returns the value stored by setSubtitle.
     */
    @Override
    public String getLastName() {
        return subtitle;
    }

    /**
     * Returns the value stored by setDisplayText.
     */
    @Override
    public String getCompanyName() {
        return displayText;
    }

    @Override
    public ArrayList<Address2> getAddresses() {
        return this.addresses;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ArrayList<ProfileTag> getTags() {
        return tags;
    }


    /**
     * Appends to the list getAddresses returns, creating it on the first call.
     */
    public void addDetail(Address2 address) {
        if(this.addresses == null) this.addresses = new ArrayList<>();
        this.addresses.add(address);
    }

    /**
     * Appends to the same list getEmails returns; there is no separate alias list.
     */
    public void addAlias(String link)
    {
        if(this.emails == null){
            this.emails = new ArrayList<>();
        }
        this.emails.add(link);

    }

    public void addEntry(ProfileTag tag)
    {
        if(this.tags == null){
            this.tags = new ArrayList<>();
        }
        this.tags.add(tag);
    }


    /**
     * Appends to the list getPhoneNumbers returns, creating it on the first call.
     */
    public void addLink(String link)
    {
        if(this.phoneNumbers == null){
            this.phoneNumbers = new ArrayList<>();
        }
        this.phoneNumbers.add(link);
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String value) {
        this.description = value;
    }
}
