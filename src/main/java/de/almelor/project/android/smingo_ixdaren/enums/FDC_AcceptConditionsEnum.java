/*
 * Maps each terms-text type to a numeric code and the string resource for its title. Callers pick
 * a text by constant and read both values through the getters.
 */
package de.almelor.project.android.smingo_ixdaren.enums;

import app.ixdaren.connect.StringResources;

/**
 * Enum für die verschiedenen AGB Texte
 */

public enum FDC_AcceptConditionsEnum {

    //Code, StringRessource für Titel
    TAC(204101, StringResources.STR_TAC_Title),

    PP(204102, StringResources.STR_PP_Title);

    private int code;

    private int titleStringResource;

    FDC_AcceptConditionsEnum(int code, int titleStringResource) {
        this.code = code;
        this.titleStringResource = titleStringResource;
    }

    public int getCode() {
        return code;
    }

    public int getTitleStringResource() {
        return titleStringResource;
    }

}
