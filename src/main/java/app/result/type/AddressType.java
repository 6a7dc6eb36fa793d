/*
 * Pairs each address kind with a display prefix and an int code: dom, postal and home get the home
 * prefix and 1, work gets 2, and intl, parcel and pref get the literal other and 3.
 */
package app.result.type;

import app.base.BaseApplication;
import app.resources2.ResourceIds;

public enum AddressType {
    /**
     * Resources are read when the enum class initialises, so the app context must be available by
     * then.
     */
    dom(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Home) , 1)
    ,intl("other", 3)
    ,postal(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Home) , 1)
    ,parcel("other", 3)
    ,home(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Home) , 1)
    ,work(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Work) , 2)
    ,pref("other", 3)
    ;

    private int commonDataType;
    private String prefix;

    AddressType(String prefix, int commonDataType) {
        this.prefix = prefix;
        this.commonDataType = commonDataType;
    }

    public int getCommonDataType() {
        return commonDataType;
    }

    public String getPrefix()
    {
        return prefix;
    }
}
