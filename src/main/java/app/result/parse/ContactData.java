/*
 * Holds the fields MecardParser pulls out of a MECARD payload. Single values (note, sound,
 * birthday) are replaced by their setters, while repeatable values go through add methods into
 * lists. Each list stays null until its first add. So every list getter returns null for a field
 * the payload never had, and otherwise returns the live list itself rather than a copy.
 */
package app.result.parse;

import java.util.ArrayList;

public class ContactData {
    private String note;
    private ArrayList<String> names;
    private ArrayList<String> nicknames;
    private ArrayList<String> urls;
    private ArrayList<String> addresses;
    private ArrayList<String> phones;
    private ArrayList<String> emails;
    private String sound;
    private String birthday;

    public ArrayList<String> getAddresses() {
        return addresses;
    }
    public String getBirthday() {
        return birthday;
    }
    public ArrayList<String> getEmails() {
        return emails;
    }
    public ArrayList<String> getNames() {
        return names;
    }
    public ArrayList<String> getNicknames() {
        return nicknames;
    }
    public String getNote() {
        return note;
    }
    public ArrayList<String> getPhones() {
        return phones;
    }
    public String getSound() {
        return sound;
    }
    public ArrayList<String> getUrls() {
        return urls;
    }
    /**
     * Creates the list on first use and keeps duplicates, so adding the same address twice stores
     * two entries.
     */
    public void addAddress(String val)
    {
        if(this.addresses == null){
            this.addresses = new ArrayList<>();
        }
        this.addresses.add(val);
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public void addEmail(String val)
    {
        if(this.emails == null){
            this.emails = new ArrayList<>();
        }
        this.emails.add(val);
    }
    public void addName(String val)
    {
        if(this.names == null){
            this.names = new ArrayList<>();
        }
        this.names.add(val);
    }
    public void addNickname(String val)
    {
        if(this.nicknames == null){
            this.nicknames = new ArrayList<>();
        }
        this.nicknames.add(val);
    }
    /**
     * A later call overwrites the earlier note, so when MecardParser finds several NOTE: keys the
     * last one processed is kept.
     */
    public void setNote(String note) {
        this.note = note;
    }
    public void addPhone(String phone) {
        if(this.phones == null){
            this.phones = new ArrayList<>();
        }
        this.phones.add(phone);
    }
    public void setSound(String sound) {
        this.sound = sound;
    }
    public void addUrl(String url)
    {
        if(this.urls == null){
            this.urls = new ArrayList<>();
        }
        this.urls.add(url);
    }
}
