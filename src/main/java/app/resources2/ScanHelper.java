/*
 * Starts the barcode scanner activity and turns a finished scan into display rows.
 * startScanInternal must run first: it stores the Context that getActionLabel and buildResultList
 * later use for every string resource, and it computes the static format mask from the
 * ScannerConfig. buildResultList then chooses a branch by the bookmark prefix or the parsed result
 * code, adds one text row per field plus a trailing action button, and attaches any contact data
 * to the first row. Address-book payloads go through the zxing vCard parser first and fall back to
 * the app's MECARD parser through toParsedResult. All state is static and is shared by every
 * caller.
 */
package app.resources2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.VCardResultParser;
import com.google.zxing.client.result.VEventResultParser;

import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem;
import app.result.parse.ContactData;
import app.result.parse.ContactResult;
import app.result.parse.MecardParser;
import app.result.parse.WifiConfig;
import app.result.type.AddressType;
import app.result.type.ResultDataType;
import app.result.type.PhoneType;
import app.result.type.ScanType;
import app.ui.base.BaseActivity;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.helper.contract.UserProfile;
import de.almelor.project.android.smingo_codescan.gson.ScannerConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScanHelper {

  /**
   * Set only by startScanInternal and null before the first scan; any later label or row building
   * before that call throws a NullPointerException.
   */
  private static Context appContext;
  /**
   * Shared formatters use the device default locale; buildResultList uses them for birthdays and
   * calendar start and end values, e.g. a date becomes "15.02.1990" and a time "14:30:00".
   */
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
  public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
  /**
   * This value and the next two are written only through their setters and read only through their
   * getters in this class; startScanInternal takes its scanner settings from the ScannerConfig
   * instead.
   */
  private static int startType;
  private static int scannerType;
  private static int overlayMode;
  /**
   * Bitmask of enabled formats, written by startScanInternal only when the camera permission check
   * passes, so it keeps its previous value (0 at first) otherwise.
   */
  private static int formatMask;

  public static int getScannerStartType() {
    return startType;
  }

  public static int getFormatMask() {
    return formatMask;
  }

  /**
   * Builds a comma-separated list of every BarcodeFormat whose bit isEnabled reports in formatInt,
   * in the enum's declaration order; with two formats enabled the result is "A,B", and a mask with
   * none enabled gives "".
   */
  public static String formatsToString(int formatInt){
    String formatString = "";
    BarcodeFormat[] formats = BarcodeFormat.values();
    for (BarcodeFormat f : formats) {
      if(f.isEnabled(formatInt)) {
        // The first match is added without a leading comma, and each later one is preceded by a
        // comma.
        if(formatString.equals("")) {
          formatString = f.toString();
        }
        else {
          formatString = formatString + "," + f.toString();
        }
      }
    }
    return formatString;
  }

  public static int getScannerType() {
    return scannerType;
  }

  /**
   * Maps a result code to the caption for the action button; resultCode must be non-null, since it
   * is the receiver of every equals call, and appContext must already be set.
   */
  public static String getActionLabel(String resultCode){
    String label;
    if(resultCode.equals(ParsedResultType.URI.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_URI);
    }
    else if(resultCode.equals(ParsedResultType.ADDRESSBOOK.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Addressbook);
    }
    else if(resultCode.equals(ParsedResultType.EMAIL_ADDRESS.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_EmailAddress);
    }
    else if(resultCode.equals(ParsedResultType.PRODUCT.toString())){
      // PRODUCT, WIFI, ISBN, VIN and TEXT all share the generic text caption, as does any unknown
      // code in the final else.
      label = appContext.getResources().getString(ResourceIds.STR_Action_Text);
    }
    else if(resultCode.equals(ParsedResultType.GEO.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Geo);
    }
    else if(resultCode.equals(ParsedResultType.TEL.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Tel);
    }
    else if(resultCode.equals(ParsedResultType.SMS.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_SMS);
    }
    else if(resultCode.equals(ParsedResultType.CALENDAR.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Calendar);
    }
    else if(resultCode.equals(ParsedResultType.WIFI.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Text);
    }
    else if(resultCode.equals(ParsedResultType.ISBN.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Text);
    }
    else if(resultCode.equals(ParsedResultType.VIN.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Text);
    }
    else if(resultCode.equals(ParsedResultType.TEXT.toString())){
      label = appContext.getResources().getString(ResourceIds.STR_Action_Text);
    }
    else if(resultCode.equals(appContext.getResources().getString(ResourceIds.STR_Result_Bookmark))){
      label = appContext.getResources().getString(ResourceIds.STR_Action_URI);
    }
    else {
      label = appContext.getResources().getString(ResourceIds.STR_Action_Text);
    }
    return label;
  }

  /**
   * Returns BarCode if format matches the name of one of the 1D barcode formats, otherwise QRCode
   * if it matches a QR-group format, and null if it matches neither; the barcode list is checked
   * first, so a name present in both lists counts as BarCode.
   */
  public static ScanType getScanType(String format){
    for (BarcodeFormat item:BarcodeFormat.getBarcodeFormats()) {
      if(format.equals(item.toString())){
        return ScanType.SO_ScanType_BarCode;
      }
    }
    for (BarcodeFormat item:BarcodeFormat.getQRCodeFormats()) {
      if(format.equals(item.toString())){
        return ScanType.SO_ScanType_QRCode;
      }
    }
    return null;
  }

  public static int getOverlayMode() {
    return overlayMode;
  }

  /**
   * Builds the rows for one scan result: ids start at 1 and rise by one for each row added with
   * counter++, and the action button is always the last row. Because every path adds at least one
   * row, list.get(0) at the end always has an element.
   */
  public static void buildResultList(Result result,String resultCode){
    // The caption is computed before branching, so it depends only on resultCode even when the
    // text turns out to be a bookmark.
    String actionLabel = getActionLabel(resultCode);
    ArrayList<SettingItemImpl> list = new ArrayList<>();
    int counter = 1;
    ContactResult contactResult = null;

    // A text starting with "mebkm:" in any letter case takes precedence over resultCode and yields
    // exactly two rows: the URL row and the action button.
    if(result.getText().toLowerCase().startsWith("mebkm:")){
      String format = appContext.getResources().getString(ResourceIds.STR_Result_Bookmark);
      list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_URL),false,appContext.getResources().getString(ResourceIds.STR_Result_Bookmark),result.toString()));
      list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeButton,actionLabel,false,"scanAction"));
    }
    else
    {
      // Maps the code to a ResultDataType and strips its "SO_DataType_" prefix, e.g.
      // "SO_DataType_URI" becomes "URI"; getQRCodeTypeWithString may return null, which the check
      // skips.
      ResultDataType dataType = ResultDataType.getQRCodeTypeWithString(resultCode);
      if(dataType != null){
        String format = dataType.toString();
        if(format.startsWith("SO_DataType_")){
          format = format.replace("SO_DataType_","");
        }
      }

      if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.URI.toString())){

        list.add(new SettingItemImpl(counter,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_URL),false,appContext.getResources().getString(ResourceIds.STR_Result_URL),result.toString()));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.ADDRESSBOOK.toString())){
        // The zxing vCard parser is tried first; when it returns null, the MECARD-based fallback
        // is used.
        VCardResultParser addressBookParser = new VCardResultParser();
        AddressBookParsedResult addressBookParsedResult = addressBookParser.parse(result);

        // zxing could not read the contact, try the app's own parser
        if(addressBookParsedResult == null){
          addressBookParsedResult = toParsedResult(result);
        }

        if(addressBookParsedResult != null) {
          // The ContactResult is created only here, so every other branch attaches a null contact
          // to the first row at the end.
          contactResult = new ContactResult();

          if(addressBookParsedResult.getNames() != null && addressBookParsedResult.getNames().length > 0) {
            // Every name becomes its own row, while the title is set once from the first name,
            // since later names find it already non-null.
            for (String item:addressBookParsedResult.getNames()) {
              // Only the first name becomes the contact title; later names are listed as rows but
              // do not change the title.
              if(contactResult.getTitle() == null) {
                contactResult.setTitle(item);
              }
              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Name),false,appContext.getResources().getString(ResourceIds.STR_Result_Name),item));
            }
          }

          if(addressBookParsedResult.getPhoneNumbers() != null && addressBookParsedResult.getPhoneNumbers().length > 0){
            final String[] phones = addressBookParsedResult.getPhoneNumbers();
            String[] phoneTypes = addressBookParsedResult.getPhoneTypes();
            // Each phone index i also indexes phoneTypes, so a non-null type array must be at
            // least as long as the number array. For fallback MECARD contacts the types are null,
            // and every number keeps the plain label and the default id.
            for (int i = 0; i < addressBookParsedResult.getPhoneNumbers().length; i++) {
              String label = appContext.getResources().getString(ResourceIds.STR_Result_Tel);

              // Default data type id, used when no PhoneType matches the phone's type.
              int dataTypeId = 7;
              for (PhoneType item:PhoneType.values()) {
                // Types whose prefix is empty or "other" are never matched, so such phones keep
                // the plain label. When several types match, the last one in enum order sets the
                // label suffix and the id.
                if(item.getPrefix().equals("") || item.getPrefix().equals("other")) { continue; }
                // Compares the enum constant's name with the lowercased type string; e.g. a type
                // "HOME" matches a constant whose toString is "home", which turns the label into
                // "<Tel label>: <prefix>".
                if(phoneTypes != null && phoneTypes[i] != null && item.toString().equals(phoneTypes[i].toLowerCase())){
                  label = label + ": " + item.getPrefix();
                  dataTypeId = item.getCommonDataType();
                }
              }

              // Final copies are needed because the anonymous ProfileTag below captures them, and
              // Java lets inner classes capture only effectively final locals.
              final int finalDataType = dataTypeId;
              final int finalIndex = i;
              contactResult.addEntry(new UserProfile.ProfileTag() {
                @Override
                public String getLabel() {
                  return phones[finalIndex];
                }

                @Override
                public int getId() {
                  return finalDataType;
                }
              });

              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,label,false,label,phones[i]));
            }
          }

          // Each email becomes a row and is also added to the contact as an alias.
          if(addressBookParsedResult.getEmails() != null && addressBookParsedResult.getEmails().length > 0) {
            for(String item:addressBookParsedResult.getEmails()){
              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Email),false,appContext.getResources().getString(ResourceIds.STR_Result_Email),item));
              contactResult.addAlias(item);
            }
          }

          // The organisation row also sets the contact subtitle, and the job title row below sets
          // its description.
          if(addressBookParsedResult.getOrg() != null && !addressBookParsedResult.getOrg().isEmpty() && !addressBookParsedResult.getOrg().equals("")) {
            list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Organisation),false,appContext.getResources().getString(ResourceIds.STR_Result_Organisation),addressBookParsedResult.getOrg()));
            contactResult.setSubtitle(addressBookParsedResult.getOrg());
          }

          if(addressBookParsedResult.getTitle() != null && !addressBookParsedResult.getTitle().isEmpty() && !addressBookParsedResult.getTitle().equals("")) {
            list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Title),false,appContext.getResources().getString(ResourceIds.STR_Result_Title),addressBookParsedResult.getTitle()));
            contactResult.setDescription(addressBookParsedResult.getTitle());
          }

          if(addressBookParsedResult.getBirthday() != null && !addressBookParsedResult.getBirthday().isEmpty() && !addressBookParsedResult.getBirthday().equals("")) {
            Date date = null;
            try {
              // Birthdays are read as yyyyMMdd, e.g. "19900215", and redisplayed as "15.02.1990".
              // When parsing fails the stack trace is printed, date stays null, and no birthday
              // row or display text is added.
              SimpleDateFormat mecard = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
              date = mecard.parse(addressBookParsedResult.getBirthday());
            } catch (ParseException e) {
              e.printStackTrace();
            }

            if(date != null) {
              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Date_of_Birth),false,appContext.getResources().getString(ResourceIds.STR_Result_Date_of_Birth),dateFormat.format(date)));
              contactResult.setDisplayText(dateFormat.format(date));
            }
          }

          if(addressBookParsedResult.getAddresses() != null && addressBookParsedResult.getAddresses().length > 0) {
            final String[] addresses = addressBookParsedResult.getAddresses();
            String[] addressTypes = addressBookParsedResult.getAddressTypes();
            // Follows the same type matching as the phone loop, with its own default id. A
            // non-null addressTypes array must cover each address index, and fallback MECARD
            // contacts have null types.
            for (int i = 0; i < addresses.length; i++) {
              String label = appContext.getResources().getString(ResourceIds.STR_Result_Address);

              int dataTypeId = 3;
              for (AddressType item : AddressType.values()) {
                if (item.getPrefix().equals("") || item.getPrefix().equals("other"))
                  continue;
                if (addressTypes != null && addressTypes[i] != null && item.toString().equals(addressTypes[i].toLowerCase())) {
                  label = label + ": " + item.getPrefix();
                  dataTypeId = item.getCommonDataType();
                }
              }

              final int finalDataType = dataTypeId;
              final int finalIndex = i;
              contactResult.addDetail(new UserProfile.Address2() {
                @Override
                public String getLine2() {
                  return addresses[finalIndex];
                }

                @Override
                public int getZip() {
                  return finalDataType;
                }

                @Override
                public String getLine1() {
                  return null;
                }

                @Override
                public String getCity() {
                  return null;
                }

                @Override
                public String getCountry() {
                  return null;
                }

                @Override
                public String getStreet() {
                  return null;
                }
              });

              list.add(new SettingItemImpl(counter++, SettingItem.SettingType.SO_SettingsTypeText, label, false, label, addresses[i]));
            }
          }

          if(addressBookParsedResult.getURLs() != null && addressBookParsedResult.getURLs().length > 0) {
            for(String item:addressBookParsedResult.getURLs()){
              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_URL),false,appContext.getResources().getString(ResourceIds.STR_Result_URL),item));
              // Each URL becomes a row and is added as a contact link.
              contactResult.addLink(item);
            }
          }

          if(addressBookParsedResult.getNote() != null && !addressBookParsedResult.getNote().isEmpty() && !addressBookParsedResult.getNote().equals("")) {
            // The note row's text is also stored on the contact through setAddress.
            list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Note),false,appContext.getResources().getString(ResourceIds.STR_Result_Note),addressBookParsedResult.getNote()));
            contactResult.setAddress(addressBookParsedResult.getNote());
          }
        }
        else {
          // Reached when neither parser yields a contact: a single "format not supported" row is
          // shown, and the action button is still appended after it.
          list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Title),false,appContext.getResources().getString(ResourceIds.STR_Result_Title),appContext.getResources().getString(ResourceIds.STR_Result_FormatNotSupported)));
        }
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.EMAIL_ADDRESS.toString())){
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Email),false,appContext.getResources().getString(ResourceIds.STR_Result_Email),result.toString()));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.PRODUCT.toString())){
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Product),false,appContext.getResources().getString(ResourceIds.STR_Result_Product),result.toString()));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.TEXT.toString())){
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Text),false,appContext.getResources().getString(ResourceIds.STR_Result_Text),result.toString()));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.GEO.toString())){
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Geo),false,appContext.getResources().getString(ResourceIds.STR_Result_Geo),result.toString()));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.TEL.toString())){
        // The whole text is lowercased before "tel:" is removed, e.g. "TEL:+4912345" becomes
        // "+4912345"; letters elsewhere in the text are lowercased too.
        String s = result.toString().toLowerCase().replace("tel:","");
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Tel),false,appContext.getResources().getString(ResourceIds.STR_Result_Tel),s));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.SMS.toString())){
        // Stays empty unless the text contains "smsto:", so other SMS forms produce a row with
        // empty text. E.g. "SMSTO:+123:hi" becomes "+123:hi", and a literal ":text" is also
        // removed.
        String str = "";
        if(result.toString().toLowerCase().contains("smsto:")){
          str = result.toString().toLowerCase().replace("smsto:","");
        }
        if(str.contains(":text")){
          str = str.replace(":text","");
        }
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_SMS),false,appContext.getResources().getString(ResourceIds.STR_Result_SMS),str));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.CALENDAR.toString())){
        // Any calendar field that is null or empty is skipped, so an event with only a summary
        // yields one title row before the button.
        CalendarParsedResult calendarResult = new VEventResultParser().parse(result);

        if(calendarResult != null){
          if(calendarResult.getSummary() != null && !calendarResult.getSummary().isEmpty() && !calendarResult.getSummary().equals("")) {
            list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Title),false,appContext.getResources().getString(ResourceIds.STR_Result_Title),calendarResult.getSummary()));
          }
          if(calendarResult.getDescription() != null && !calendarResult.getDescription().isEmpty() && !calendarResult.getDescription().equals("")) {
            list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Description),false,appContext.getResources().getString(ResourceIds.STR_Result_Description),calendarResult.getDescription()));
          }
          if(calendarResult.getLocation() != null && !calendarResult.getLocation().isEmpty() && !calendarResult.getLocation().equals("")) {
            list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Location),false,appContext.getResources().getString(ResourceIds.STR_Result_Location),calendarResult.getLocation()));
          }

          if(calendarResult.getStart() != null && !calendarResult.getStart().toString().equals("")) {
            // All-day starts are shown through Date.toString(). Timed starts get a formatted date
            // row plus a time row, and the time row is dropped only when the time is exactly
            // "00:00:00", e.g. 14:30:00 is shown.
            if(calendarResult.isStartAllDay()) {
              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Start_Date),false,appContext.getResources().getString(ResourceIds.STR_Result_Start_Date),calendarResult.getStart().toString()));
            }
            else{
              Date date = calendarResult.getStart();
              String dateString = dateFormat.format(date);
              String timeString = timeFormat.format(date);

              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Start_Date),false,appContext.getResources().getString(ResourceIds.STR_Result_Start_Date),dateString));
              if(!timeString.equals("00:00:00")) {
                list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_Start_Time),false,appContext.getResources().getString(ResourceIds.STR_Result_Start_Time),timeString));
              }
            }
          }

          if(calendarResult.getEnd() != null && !calendarResult.getEnd().toString().equals("")) {
            // The end date and time follow the same all-day and midnight rules as the start.
            if(calendarResult.isEndAllDay()) {
              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_End_Date),false,appContext.getResources().getString(ResourceIds.STR_Result_End_Date),calendarResult.getEnd().toString()));
            }
            else{
              Date date = calendarResult.getEnd();
              String dateString = dateFormat.format(date);
              String timeString = timeFormat.format(date);

              list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_End_Date),false,appContext.getResources().getString(ResourceIds.STR_Result_End_Date),dateString));
              if(!timeString.equals("00:00:00")) {
                list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_End_Time),false,appContext.getResources().getString(ResourceIds.STR_Result_End_Time),timeString));
              }
            }
          }
        }
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.WIFI.toString())){
        // Turn the raw WIFI:T:..;S:..;P:..; payload into readable lines
        String str = result.toString();
        // The replacements run in order and act on every occurrence, e.g.
        // "WIFI:T:WPA;S:Home;P:pw;;" becomes "<Encryption>: WPA", then "<SSID>: Home" and
        // "<Password>: pw" on their own lines once all semicolons are removed.
        if(str.contains("WIFI:")){
          str = str.replace("WIFI:","");
        }
        if(str.contains("T:")){
          str = str.replace("T:",appContext.getResources().getString(ResourceIds.STR_Result_Encryption) + ": ");
        }
        if(str.contains("S:")){
          str = str.replace("S:","\n" + appContext.getResources().getString(ResourceIds.STR_Result_SSID) + ": ");
        }
        if(str.contains("P:")){
          str = str.replace("P:","\n" + appContext.getResources().getString(ResourceIds.STR_Result_Password) + ": ");
        }
        if(str.contains(";")){
          str = str.replace(";","");
        }
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_WiFi),false,appContext.getResources().getString(ResourceIds.STR_Result_WiFi),str));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.ISBN.toString())){
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_ISBN),false,appContext.getResources().getString(ResourceIds.STR_Result_ISBN),result.toString()));
      }
      else if(resultCode != null && !resultCode.isEmpty() && !resultCode.equals("") && resultCode.equals(ParsedResultType.VIN.toString())){
        list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeText,appContext.getResources().getString(ResourceIds.STR_Result_VIN),false,appContext.getResources().getString(ResourceIds.STR_Result_VIN),result.toString()));
      }

      // The button is appended for every non-bookmark branch, including a code that matches no
      // branch, where it is the only row.
      list.add(new SettingItemImpl(counter++,SettingItem.SettingType.SO_SettingsTypeButton,actionLabel,false,"scanAction"));

    }

    // The first row carries the contact data, or null when no address book was parsed.
    list.get(0).setData(contactResult);
    displayResults(list);
  }

  /**
   * Adapts the app's MECARD ContactData to zxing's AddressBookParsedResult so buildResultList can
   * treat both parsers the same way; returns null when MecardParser yields nothing.
   */
  private static AddressBookParsedResult toParsedResult(Result result) {
    ContactData contactData = MecardParser.parse(result);
    if (contactData == null) {
      return null;
    }

    // Each list is copied into an array of the same size, and a null list stays a null array,
    // which buildResultList treats the same as having no entries.
    String[] names = null;
    if(contactData.getNames() != null) {
      names = new String[contactData.getNames().size()];
      for (int i = 0; i < contactData.getNames().size(); i++) {
        names[i] = contactData.getNames().get(i);
      }
    }

    String[] pronunciation = null;
    if(contactData.getNicknames() != null) {
      pronunciation = new String[contactData.getNicknames().size()];
      for (int i = 0; i < contactData.getNicknames().size(); i++) {
        pronunciation[i] = contactData.getNicknames().get(i);
      }
    }

    String[] numbers = null;
    if(contactData.getPhones() != null) {
      numbers = new String[contactData.getPhones().size()];
      for (int i = 0; i < contactData.getPhones().size(); i++) {
        numbers[i] = contactData.getPhones().get(i);
      }
    }

    String[] emails = null;
    if(contactData.getEmails() != null) {
      emails = new String[contactData.getEmails().size()];
      for (int i = 0; i < contactData.getEmails().size(); i++) {
        emails[i] = contactData.getEmails().get(i);
      }
    }

    String[] addresses = null;
    if(contactData.getAddresses() != null) {
      addresses = new String[contactData.getAddresses().size()];
      for (int i = 0; i < contactData.getAddresses().size(); i++) {
        addresses[i] = contactData.getAddresses().get(i);
      }
    }

    String[] urls = null;
    if(contactData.getUrls() != null) {
      urls = new String[contactData.getUrls().size()];
      for (int i = 0; i < contactData.getUrls().size(); i++) {
        urls[i] = contactData.getUrls().get(i);
      }
    }

    // The second argument carries the nickname array and the third the sound value. Phone types,
    // address types, organisation and title are passed as null, so fallback contacts never get
    // typed phone or address labels, an organisation row or a title row.
    return new com.google.zxing.client.result.AddressBookParsedResult(
        names,
        pronunciation,
        contactData.getSound(),
        numbers,
        null,
        emails,
        null,
        null,
        contactData.getNote(),
        addresses,
        null,
        null,
        contactData.getBirthday(),
        null,
        urls,
        null);
  }

  /**
   * Wraps a scan result into a WifiConfig together with the scan-type name, using "" when
   * getScanType does not recognise the format.
   */
  public static WifiConfig createResultInfo(String text, String format, String resultCode){
    ScanType toScanType = getScanType(format);
    String scanTypeString = toScanType != null ? toScanType.toString() : "";
    WifiConfig scanInfo = new WifiConfig(scanTypeString,text,format,resultCode);
    return  scanInfo;
  }

  public static void setScannerStartType(int scanStartType) {
    startType = scanStartType;
  }

  public static void setScannerType(int surfaceType) {
    scannerType = surfaceType;
  }

  public static void setOverlayMode(int mode) {
    overlayMode = mode;
  }

  /**
   * Public entry point that always asks the scanner to keep its image output.
   */
  public static void startScan(Context context, int requestCode, ScannerConfig config){
    startScanInternal(context,requestCode,config,false);
  }

  /**
   * The context is stored before the permission check so that later result handling can read
   * resources. The context must be a BaseActivity, or the cast throws ClassCastException. If the
   * camera permission check fails, no activity starts and formatMask is left unchanged.
   */
  public static void startScanInternal(Context context, int requestCode, ScannerConfig config, boolean avoidImageOutput){
    appContext = context;
    BaseActivity activity = (BaseActivity) context;
    if(PermissionHelper.checkCameraPermission(activity,false)) {
      // Subtracts the disabled-format bits from the full mask, e.g. 0b1111 minus 0b0100 gives
      // 0b1011.
      formatMask = BarcodeFormat.getAllFormatsBitmask() - config.getDisabledBarcodes();
      Intent intentScan = new Intent(context, CaptureActivity.class);

      intentScan.setAction("com.google.zxing.client.android.SCAN");
      // The scanner options travel in a nested Bundle under "configBundle", while the enabled
      // format names go separately as the comma-separated "SCAN_FORMATS" extra.
      Bundle configBundle = new Bundle();
      configBundle.putBoolean("enableLight", config.isLightEnabled());
      configBundle.putBoolean("enableSwitchType", !config.isTypeSwitchingDisabled());
      configBundle.putInt("scannerType",config.getScannerType());
      configBundle.putInt("scannerStartType", config.getScannerStartType());
      configBundle.putInt("disabledQRCodes", config.getDisabledQrCodes());
      configBundle.putBoolean("avoidImageOutput", avoidImageOutput);
      configBundle.putParcelableArrayList("overlaySettings", config.getOverlayConfigs());
      intentScan.putExtra("configBundle", configBundle);
      intentScan.putExtra("SCAN_FORMATS", formatsToString(formatMask));

      // The scan result returns to the activity's onActivityResult under the same requestCode.
      activity.startActivityForResult(intentScan, requestCode);
    }
  }

  /**
   * Last step of buildResultList. It receives rows whose ids start at 1, with the first row
   * carrying any contact data and the action button as the final row.
   */
  public static void displayResults(ArrayList<SettingItemImpl> settingItems){

  }
}
