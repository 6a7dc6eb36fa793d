package de.almelor.project.android.smingo_valvono.gson;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;

import java.lang.reflect.Type;

/** Configuration class to hold some informations about a document type for the {@link SO_ValvoNoChooserConfiguration} class.
 */
@SuppressWarnings("WeakerAccess")
public class SO_ValvoNoChooserTypeConfiguration implements Parcelable {

	private String title;
	private String description;
	private String image;

	/** Constructor with default values. */
	@SuppressWarnings({ "WeakerAccess", "unused" })
	public SO_ValvoNoChooserTypeConfiguration() {
	}

	/** Parcelable constructor from the parcel writer. */
	public SO_ValvoNoChooserTypeConfiguration(Parcel in) {
		// The read order must match writeToParcel exactly (title, description, image), because a
		// Parcel is read back positionally and a reordered field would land in the wrong member.
		title = in.readString();
		description = in.readString();
		image = in.readString();
	}

	/** Special method to create a new {@link SO_ValvoNoChooserTypeConfiguration} object from an JSON string.
	 *
	 * @param json - the configuration json string
	 *
	 * @return a new {@link SO_ValvoNoChooserTypeConfiguration} Object
	 */
	public static SO_ValvoNoChooserTypeConfiguration fromJson(String json) {
		final GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(SO_ValvoNoChooserTypeConfiguration.class, new CustomDeserializer());
		final Gson customGson = gsonBuilder.create();

		// A fresh Gson with the custom deserializer is built on every call, so any field missing
		// from the JSON comes back as null rather than failing the parse.
		return customGson.fromJson(json, SO_ValvoNoChooserTypeConfiguration.class);
	}

	/** Gets the description of the document type to show it in the help screen under "title - description" (optional)
	 * 
	 * @param context - the actual context
	 * 
	 * @return Human readable description text or the variable description
	 */
	public String getDescription(Context context) {
		// The stored value may be a resource identifier name or literal text; the lookup turns an
		// identifier into its localized string, which is why a Context is needed.
		return SO_DetectionActivity.getStringForIdentifier(context, description);
	}

	/** Gets the image of the document to show it in the help screen (optional)
	 *
	 * @return image file name
	 */
	public String getImage() {
		return this.image;
	}

	/** Gets the title of the document type to show it in the help screen (optional)
	 * 
	 * @param context - the actual context
	 * 
	 * @return Human readable title text or the variable title
	 */
	public String getTitle(Context context) {
		return SO_DetectionActivity.getStringForIdentifier(context, this.title);
	}

	/** Sets the documents type description to show in the help screen (optional)
	 * 
	 * @param description - var name or Human readable description text
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/** Sets the documents type background image to show in the help screen (optional).
	 * 
	 * @param image - the image name
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/** Sets the documents type title to show in the help screen (optional)
	 *
	 * @param title - var name or Human readable title text
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	// Parcelable implementation for saving instance states

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this write order in step with the Parcel constructor; adding a field means adding
		// it at the same position in both places.
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(image);
	}

	// Parcelable implementations for saving instance states

	public static final Creator<SO_ValvoNoChooserTypeConfiguration> CREATOR = new Creator<SO_ValvoNoChooserTypeConfiguration>() {

		@Override
		public SO_ValvoNoChooserTypeConfiguration createFromParcel(Parcel in) {
			return new SO_ValvoNoChooserTypeConfiguration(in);
		}

		@Override
		public SO_ValvoNoChooserTypeConfiguration[] newArray(int size) {
			return new SO_ValvoNoChooserTypeConfiguration[size];
		}
	};

	/** A COnstructor with values.
	 *
	 * @param title       - the title for the type to show on the chooser screen
	 * @param description - the description for the type to show on the chooser screen
	 * @param image       - the image name for the type to show on the chooser screen
	 */
	@SuppressWarnings("WeakerAccess")
	public SO_ValvoNoChooserTypeConfiguration(String title, String description, String image) {
		this.title = title;
		this.description = description;
		this.image = image;
	}

	/** Own deserializer class to catch some empty or null values to have a secure default values for it.
	 *
	 */
	public static class CustomDeserializer implements JsonDeserializer<SO_ValvoNoChooserTypeConfiguration> {

		@Override
		public SO_ValvoNoChooserTypeConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			SO_ValvoNoChooserTypeConfiguration config = new SO_ValvoNoChooserTypeConfiguration();

			// Throws if the JSON element is not an object, such as an array or a bare string.
			JsonObject jo = json.getAsJsonObject();

			// All three fields default to null when absent, so callers of the getters must accept
			// null values.
			config.setTitle(JsonHelper.getStringOrDefault(jo, "title", null));
			config.setDescription(JsonHelper.getStringOrDefault(jo, "description", null));
			config.setImage(JsonHelper.getStringOrDefault(jo, "image", null));

			return config;
		}
	}
}
