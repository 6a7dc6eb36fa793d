/*
 * Holds one contact as eighteen string fields that Gson fills from JSON, and gives two ways to
 * reach them. getValue and setValue pick a field by FormContactType. The typed getters and setters
 * read and write the same fields directly, so a value written one way is read back the other way.
 * No field is checked or defaulted, so any of them can be null after parsing.
 */
package de.almelor.project.android.forms.gson;

import com.google.gson.annotations.SerializedName;

import de.almelor.project.android.helper.contract.ContactInfo;

import app.forms.model.FormContactType;

/**
 * Gson model of one contact offered by the contact picker of a form. The JSON keys are the
 * serialized names of FormContactType ("id", "title", "subtitle", "Company", "Firstname"...), so
 * getValue/setValue reach each field through its contact type.
 */
public class SO_FormSingleContactItem implements ContactInfo
{
	/**
	 * Without SerializedName, Gson's default naming reads the lowercase key id, and title and
	 * subtitle below are read the same way. Every later field instead uses the capitalised key
	 * written in its annotation.
	 */
	private String id;
	private String title;
	private String subtitle;
	@SerializedName("Company")
	private String company;
	@SerializedName("Salutation")
	private String salutation;
	@SerializedName("Firstname")
	private String firstname;
	@SerializedName("Middlename")
	private String middlename;
	@SerializedName("Lastname")
	private String lastname;
	@SerializedName("Position")
	private String position;
	@SerializedName("Street")
	private String street;
	@SerializedName("Zip")
	private String zip;
	@SerializedName("City")
	private String city;
	@SerializedName("Country")
	private String country;
	@SerializedName("Email")
	private String email;
	@SerializedName("Phone")
	private String phone;
	@SerializedName("Fax")
	private String fax;
	@SerializedName("Mobile")
	private String mobile;
	@SerializedName("Website")
	private String website;

	/**
	 * Looks up one field by contact type; for example, SOFormItemContactType_Zip returns zip. An
	 * unset field returns null, and a null contactType throws NullPointerException at the switch.
	 */
	public String getValue(FormContactType contactType)
	{
		switch(contactType)
		{
			case SOFormItemContactType_Company:
				return company;
			case SOFormItemContactType_Salutation:
				return salutation;
			case SOFormItemContactType_Firstname:
				return firstname;
			case SOFormItemContactType_Middlename:
				return middlename;
			case SOFormItemContactType_Lastname:
				return lastname;
			case SOFormItemContactType_Position:
				return position;
			case SOFormItemContactType_Street:
				return street;
			case SOFormItemContactType_Zip:
				return zip;
			case SOFormItemContactType_City:
				return city;
			case SOFormItemContactType_Country:
				return country;
			case SOFormItemContactType_Email:
				return email;
			case SOFormItemContactType_Phone:
				return phone;
			case SOFormItemContactType_Fax:
				return fax;
			case SOFormItemContactType_Mobile:
				return mobile;
			case SOFormItemContactType_Website:
				return website;
			// Id, title and subtitle come after the address fields, but the order of cases has no
			// effect because each case returns at once.
			case SOFormItemContactType_Id:
				return id;
			case SOFormItemContactType_Title:
				return title;
			case SOFormItemContactType_Subtitle:
				return subtitle;
			// Any constant without a case ends up here and also returns null, so a caller cannot
			// tell it apart from an empty field.
			default:
				return null;
		}
	}

	/**
	 * Mirrors getValue with the same eighteen pairings. It overwrites the field even when value is
	 * null, so passing null clears it.
	 */
	public void setValue(FormContactType contactType, String value)
	{
		// Each case ends with break; removing one would fall through and also overwrite the next
		// field. For example, Company would then overwrite salutation too.
		switch(contactType)
		{
			case SOFormItemContactType_Company:
				company = value;
				break;
			case SOFormItemContactType_Salutation:
				salutation = value;
				break;
			case SOFormItemContactType_Firstname:
				firstname = value;
				break;
			case SOFormItemContactType_Middlename:
				middlename = value;
				break;
			case SOFormItemContactType_Lastname:
				lastname = value;
				break;
			case SOFormItemContactType_Position:
				position = value;
				break;
			case SOFormItemContactType_Street:
				street = value;
				break;
			case SOFormItemContactType_Zip:
				zip = value;
				break;
			case SOFormItemContactType_City:
				city = value;
				break;
			case SOFormItemContactType_Country:
				country = value;
				break;
			case SOFormItemContactType_Email:
				email = value;
				break;
			case SOFormItemContactType_Phone:
				phone = value;
				break;
			case SOFormItemContactType_Fax:
				fax = value;
				break;
			case SOFormItemContactType_Mobile:
				mobile = value;
				break;
			case SOFormItemContactType_Website:
				website = value;
				break;
			case SOFormItemContactType_Id:
				id = value;
				break;
			case SOFormItemContactType_Title:
				title = value;
				break;
			case SOFormItemContactType_Subtitle:
				subtitle = value;
				break;
			// An unmatched constant changes nothing and raises no error.
			default:
				break;
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		this.id = value;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String value)
	{
		this.title = value;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String value)
	{
		this.subtitle = value;
	}

	/**
	 * From here on each pair implements ContactInfo and shares its field with the matching case of
	 * getValue and setValue, so a value written through either path is read back by both.
	 */
	@Override
	public String getCompany()
	{
		return company;
	}

	@Override
	public void setCompany(String value)
	{
		this.company = value;
	}

	@Override
	public String getSalutation()
	{
		return salutation;
	}

	@Override
	public void setSalutation(String value)
	{
		this.salutation = value;
	}

	@Override
	public String getFirstname()
	{
		return firstname;
	}

	@Override
	public void setFirstname(String value)
	{
		this.firstname = value;
	}

	@Override
	public String getMiddlename()
	{
		return middlename;
	}

	@Override
	public void setMiddlename(String value)
	{
		this.middlename = value;
	}

	@Override
	public String getLastname()
	{
		return lastname;
	}

	@Override
	public void setLastname(String value)
	{
		this.lastname = value;
	}

	@Override
	public String getPosition()
	{
		return position;
	}

	@Override
	public void setPosition(String value)
	{
		this.position = value;
	}

	@Override
	public String getStreet()
	{
		return street;
	}

	@Override
	public void setStreet(String value)
	{
		this.street = value;
	}

	@Override
	public String getZip()
	{
		return zip;
	}

	@Override
	public void setZip(String value)
	{
		this.zip = value;
	}

	@Override
	public String getCity()
	{
		return city;
	}

	@Override
	public void setCity(String value)
	{
		this.city = value;
	}

	@Override
	public String getCountry()
	{
		return country;
	}

	@Override
	public void setCountry(String value)
	{
		this.country = value;
	}

	@Override
	public String getEmail()
	{
		return email;
	}

	@Override
	public void setEmail(String value)
	{
		this.email = value;
	}

	@Override
	public String getPhone()
	{
		return phone;
	}

	@Override
	public void setPhone(String value)
	{
		this.phone = value;
	}

	@Override
	public String getFax()
	{
		return fax;
	}

	@Override
	public void setFax(String value)
	{
		this.fax = value;
	}

	@Override
	public String getMobile()
	{
		return mobile;
	}

	@Override
	public void setMobile(String value)
	{
		this.mobile = value;
	}

	@Override
	public String getWebsite()
	{
		return website;
	}

	@Override
	public void setWebsite(String value)
	{
		this.website = value;
	}
}
