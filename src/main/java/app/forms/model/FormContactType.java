/*
 * Names the contact fields a form item can map to and tells Gson which JSON string stands for
 * each. For most constants the tag equals the serialized name, but id, title and subtitle are
 * lowercase in JSON while their tags are capitalized: "id" parses to SOFormItemContactType_Id,
 * whose getTag() returns "Id".
 */
package app.forms.model;

import com.google.gson.annotations.SerializedName;

public enum FormContactType {
    /**
     * Has no SerializedName and a null tag, so Gson reads it only under its constant name; a JSON
     * string matching no constant parses to null.
     */
    SOFormItemContactType_None(null),

	@SerializedName("Company")
    SOFormItemContactType_Company("Company"),
	@SerializedName("Salutation")
    SOFormItemContactType_Salutation("Salutation"),
	@SerializedName("Firstname")
    SOFormItemContactType_Firstname("Firstname"),
	@SerializedName("Middlename")
    SOFormItemContactType_Middlename("Middlename"),
	@SerializedName("Lastname")
	SOFormItemContactType_Lastname("Lastname"),
	@SerializedName("Position")
    SOFormItemContactType_Position("Position"),
	@SerializedName("Street")
    SOFormItemContactType_Street("Street"),
	@SerializedName("Zip")
    SOFormItemContactType_Zip("Zip"),
	@SerializedName("City")
    SOFormItemContactType_City("City"),
	@SerializedName("Country")
    SOFormItemContactType_Country("Country"),
	@SerializedName("Email")
    SOFormItemContactType_Email("Email"),
	@SerializedName("Phone")
    SOFormItemContactType_Phone("Phone"),
	@SerializedName("Fax")
    SOFormItemContactType_Fax("Fax"),
	@SerializedName("Mobile")
    SOFormItemContactType_Mobile("Mobile"),
	@SerializedName("Website")
    SOFormItemContactType_Website("Website"),
	@SerializedName("id")
    SOFormItemContactType_Id("Id"),
	@SerializedName("title")
    SOFormItemContactType_Title("Title"),
	@SerializedName("subtitle")
    SOFormItemContactType_Subtitle("Subtitle");

	private String tag;

	FormContactType(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
