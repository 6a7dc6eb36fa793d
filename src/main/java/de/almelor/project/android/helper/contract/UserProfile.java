/*
 * Read-only profile of a person: names, company, title, notes and photo, plus lists of emails,
 * phone numbers, tags and addresses, with nested types for tags and addresses.
 */
package de.almelor.project.android.helper.contract;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface UserProfile {

    public interface ProfileTag {
        public int getId();
        public String getLabel();
    }

    public interface Address2 {
        public String getCountry();
        /**
         * Zip is an int here, while ContactInfo keeps it as a String.
         */
        public int getZip();
        public String getCity();
        public String getStreet();
        public String getLine1();
        public String getLine2();
    }

    public ArrayList<String> getEmails();
    public ArrayList<String> getPhoneNumbers();
    public String getFirstName();
    public String getLastName();
    public Bitmap getPhoto();
    public String getCompanyName();
    public String getTitle();
    public String getNotes();
    public ArrayList<ProfileTag> getTags();
    public ArrayList<Address2> getAddresses();
}
