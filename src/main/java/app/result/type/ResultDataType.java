/*
 * Lists the kinds of scan result the app distinguishes, each with a one-bit flag, the type name it
 * is matched against, and a localised title. Type names come from zxing's ParsedResultType, except
 * for the bookmark kind, which uses a resource string. getQRCodeTypeWithString maps a type name to
 * a constant, and getTitleWithResultType turns that into a title with a generic fallback.
 * isContained tests a constant's flag against a combined options mask.
 */
package app.result.type;

import com.google.zxing.client.result.ParsedResultType;

import app.base.BaseApplication;
import app.resources2.ResourceIds;

public enum ResultDataType {

    /**
     * Titles and the bookmark type name are read from app resources when the enum class
     * initialises, so the app context must be available first. Wifi, Product, ISBN and VIN share
     * the Data title, and Bookmark shares the URL title.
     */
    SO_DataType_VCard(0x1,        ParsedResultType.ADDRESSBOOK.toString(),     BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_VCard)),
    SO_DataType_Data(0x2,         ParsedResultType.TEXT.toString(),            BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Data)),
    SO_DataType_URL(0x4,          ParsedResultType.URI.toString(),             BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_URL)),
    SO_DataType_Bookmark(0x8,     BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Bookmark),              BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_URL)),
    SO_DataType_MailTo(0x10,      ParsedResultType.EMAIL_ADDRESS.toString(),   BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_MailTo)),
    SO_DataType_Calendar(0x20,    ParsedResultType.CALENDAR.toString(),        BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_VEvent)),
    SO_DataType_SMS(0x40,         ParsedResultType.SMS.toString(),             BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_SMS)),
    SO_DataType_Phone(0x80,       ParsedResultType.TEL.toString(),             BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Tel)),
    SO_DataType_Geolocation(0x100,ParsedResultType.GEO.toString(),             BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Geo)),
    SO_DataType_Wifi(0x200,       ParsedResultType.WIFI.toString(),            BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Data)),
    SO_DataType_Product(0x400,    ParsedResultType.PRODUCT.toString(),         BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Data)),
    SO_DataType_ISBN(0x800,       ParsedResultType.ISBN.toString(),            BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Data)),
    SO_DataType_VIN(0x1000,       ParsedResultType.VIN.toString(),             BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Result_Title_Data));

    private final int value;
    private final String originalType;
    private final String title;


    ResultDataType(int value, String originalType, String title) {
        this.value = value;
        this.originalType = originalType;
        this.title = title;
    }

    /**
     * Scans the constants in declaration order and returns the first whose type name equals type,
     * or null. Type must not be null, because equals is called on it.
     */
    public static ResultDataType getQRCodeTypeWithString(String type)
    {
        ResultDataType[] values = ResultDataType.values();

        for(ResultDataType resultType: values)

        if(type.equals(resultType.getOriginalType()))
            return resultType;

        return null;
    }

    public static String getTitleWithResultType(String type)
    {
        ResultDataType qrCodeTypeWithString = getQRCodeTypeWithString(type);

        if(qrCodeTypeWithString!=null)
            return qrCodeTypeWithString.getTitle();

        // Used for any type name that no constant matches.
        return BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_ResultTitle);
    }

    public String getOriginalType() {
        return originalType;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    /**
     * True only if every bit of this constant's value is set in options; for example, options 0x3
     * contains VCard (0x1) and Data (0x2) but not URL, since 0x3 & 0x4 is 0.
     */
    public boolean isContained(int options)
    {
        return (options & getValue()) == getValue();
    }
}
