/*
 * Holds one user's details read from a JSON response, plus a getter that turns the stored birthday
 * into a day.month.year string. fromJson registers CustomDeserializer with Gson, so each field is
 * filled from a fixed, capitalised JSON key through JsonHelper rather than by Gson's own
 * field-name matching. The deserializer builds an empty instance and fills it through the setters.
 * Those setters are private, apart from the two for the int fields, so outside code can only read
 * a finished item.
 */
package de.almelor.project.android.smingo_dms.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import app.cloud.sdk.core.connect.CloudConnector;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SO_UserDetailsItem {
        
        private String birthday;
        /**
         * getBirthday returns this value whenever a non-null birthday yields no freshly formatted
         * date; nothing in this class assigns it.
         */
        private String birthdayFormatted;
        private String cellPhone;
        private String emailAddress;
        private int error;
        private String firstName;
        private String lastName;
        private String sid;
        private int status;
        private String statusMsg;
        private String telephone;
        private String userName;


        /**
         * Builds a new Gson on each call with the custom deserializer registered for this class.
         * Malformed JSON makes Gson throw JsonSyntaxException instead of returning an item.
         */
        public static SO_UserDetailsItem fromJson(String json){
                Gson gson = new GsonBuilder().registerTypeAdapter(SO_UserDetailsItem.class,
                        new CustomDeserializer()).create();
                return gson.fromJson(json, SO_UserDetailsItem.class);
        }

        /**
         * CustomDeserializer can call this and the other private setters because a nested class
         * may use its outer class's private members.
         */
        private void setBirthday(String birthday) {
                this.birthday = birthday;
        }

        private void setCellPhone(String cellPhone) {
                this.cellPhone = cellPhone;
        }

        private void setEmailAddress(String emailAddress) {
                this.emailAddress = emailAddress;
        }

        private void setFirstName(String firstName) {
                this.firstName = firstName;
        }

        private void setLastName(String lastName) {
                this.lastName = lastName;
        }

        private void setSID(String sid) {
                this.sid = sid;
        }

        private void setStatusMsg(String statusMsg) {
                this.statusMsg = statusMsg;
        }

        private void setTelephone(String telephone) {
                this.telephone = telephone;
        }

        private void setUserName(String userName) {
                this.userName = userName;
        }

        /**
         * A null birthday gives null. Otherwise the raw string is parsed with
         * CloudConnector.rfc1123DateFormat and re-printed as dd.MM.yyyy, so a date falling on 3
         * March 1990 comes back as "03.03.1990". The result is rebuilt on every call and is not
         * stored.
         */
        public String getBirthday() {
                if (birthday != null) {
                        if (birthdayFormatted == null) {
                                try {
                                        Date date = CloudConnector.rfc1123DateFormat.parse(birthday);
                                        if (date != null) {
                                                // SimpleDateFormat uses the device's default time
                                                // zone. The printed day therefore follows that zone,
                                                // not the zone in the source string.
                                                SimpleDateFormat sdf =
                                                        new SimpleDateFormat("dd.MM.yyyy",
                                                                Locale.getDefault());
                                                return sdf.format(date);
                                        }
                                }
                                catch (ParseException e) {
                                        // After a parse failure the stack trace is printed and
                                        // control falls through to return birthdayFormatted.
                                        e.printStackTrace();
                                }
                        }
                        return birthdayFormatted;
                }
                return null;
        }

        public String getCellPhone() {
                return cellPhone;
        }

        public String getEmailAddress() {
                return emailAddress;
        }

        public int getError() {
                return error;
        }

        public String getFirstName() {
                return firstName;
        }

        public String getLastName() {
                return lastName;
        }

        public String getSID() {
                return sid;
        }

        public int getStatus() {
                return status;
        }

        public String getStatusMsg() {
                return statusMsg;
        }

        public String getTelephone() {
                return telephone;
        }

        public String getUserName() {
                return userName;
        }


        /**
         * Unlike the String setters, this one and setStatus are public.
         */
        public void setError(int error) {
                this.error = error;
        }

        public void setStatus(int status) {
                this.status = status;
        }


        /**
         * Maps the server's capitalised keys onto this class. Each key is read independently, so
         * the order of the calls below does not matter.
         */
        public static class CustomDeserializer
                implements JsonDeserializer<SO_UserDetailsItem> {

                @Override
                public SO_UserDetailsItem deserialize(final JsonElement json,
                                                      final Type typeOfT,
                                                      final JsonDeserializationContext context) {

                        SO_UserDetailsItem userDetails = new SO_UserDetailsItem();

                        // Gson's getAsJsonObject throws IllegalStateException when the element is
                        // not a JSON object, for example an array or a plain string.
                        JsonObject source = json.getAsJsonObject();
                        // Keys are matched by exact spelling and case, so a key such as
                        // "statusMsg" would not be picked up here.
                        userDetails.setStatusMsg(JsonHelper.getString(source, "StatusMsg"));
                        userDetails.setStatus(JsonHelper.getInt(source, "Status"));
                        userDetails.setError(JsonHelper.getInt(source, "Error"));
                        userDetails.setSID(JsonHelper.getString(source, "SID"));
                        userDetails.setBirthday(JsonHelper.getString(source, "Birthday"));
                        userDetails.setTelephone(JsonHelper.getString(source, "Telephone"));
                        userDetails.setCellPhone(JsonHelper.getString(source, "CellPhone"));
                        userDetails.setFirstName(JsonHelper.getString(source, "FirstName"));
                        userDetails.setLastName(JsonHelper.getString(source, "LastName"));
                        userDetails.setEmailAddress(JsonHelper.getString(source,
                                "EmailAddress"));
                        userDetails.setUserName(JsonHelper.getString(source, "UserName"));

                        return userDetails;
                }
        }
}
