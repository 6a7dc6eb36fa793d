/*
 * Pairs each phone kind with a display prefix and an int code, read back through getPrefix and
 * getCommonDataType. Kinds with a dedicated resource string get a localised prefix, while msg,
 * video, pager, bbs, modem, isdn and pcs use the literal other.
 */
package app.result.type;

import app.base.BaseApplication;
import app.resources2.ResourceIds;

public enum PhoneType {
    /**
     * Codes are not unique: msg, voice, video, bbs, modem and pcs all map to 7, so the code alone
     * cannot recover the kind.
     */
    home(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Home ),1)
    ,msg("other",7)
    ,work(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Work ),3)
    ,voice(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Voice ),7)
    ,fax(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Fax ),4)
    ,cell(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Cell ),2)
    ,video("other",7)
    ,pager("other",6)
    ,bbs("other",7)
    ,modem("other",7)
    ,car(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Car ),9)
    ,isdn("other",11)
    ,pcs("other",7)
    ,pref(BaseApplication.getAppContext().getResources().getString(ResourceIds.STR_Prefix_Pref ),12)
    ;
    private int commonDataType = 0;
    private String prefix;


    PhoneType(String prefix , int commonDataType ) {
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
