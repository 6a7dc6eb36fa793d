/*
 * Wraps one terms-text constant in an object so it can be passed along as an event; the value is
 * set once in the constructor and only read afterward.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

import de.almelor.project.android.smingo_ixdaren.enums.FDC_AcceptConditionsEnum;

public class FDC_AcceptConditionsEvent {

    private FDC_AcceptConditionsEnum acceptConditionsEnum;

    public FDC_AcceptConditionsEvent(FDC_AcceptConditionsEnum acceptConditionsEnum) {
        this.acceptConditionsEnum = acceptConditionsEnum;
    }

    public FDC_AcceptConditionsEnum getAcceptConditionsEnum() {
        return acceptConditionsEnum;
    }
}
