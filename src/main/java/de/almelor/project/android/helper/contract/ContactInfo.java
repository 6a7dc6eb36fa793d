/*
 * Defines a mutable contact record of fifteen string fields, from salutation and names through
 * company and postal address to email, phone, mobile, fax and website, each with a matching getter
 * and setter.
 */
package de.almelor.project.android.helper.contract;

public interface ContactInfo {
    String getSalutation();
    String getFirstname();
    String getMiddlename();
    String getLastname();
    String getPosition();
    String getCompany();
    String getStreet();
    String getCountry();
    /**
     * Zip is a String here, while UserProfile's Address2 returns it as an int.
     */
    String getZip();
    String getCity();
    String getEmail();
    String getPhone();
    String getMobile();
    String getFax();
    String getWebsite();

    void setSalutation(String value);
    void setFirstname(String value);
    void setMiddlename(String value);
    void setLastname(String value);
    void setPosition(String value);
    void setCompany(String value);
    void setStreet(String value);
    void setCountry(String value);
    void setZip(String value);
    void setCity(String value);
    void setEmail(String value);
    void setPhone(String value);
    void setMobile(String value);
    void setFax(String value);
    void setWebsite(String value);
}
