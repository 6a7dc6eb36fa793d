/*
 * Holds password complexity requirements parsed from JSON with the application's Gson instance: an
 * error message, a minimum length, a rule count and a nested rules object with counts per
 * character class. The per-class getters read through the nested object and return 0 when the JSON
 * has no rules entry.
 */
package de.almelor.project.android.core.auth;

import de.almelor.project.android.core.BaseApplication;

public class SO_PasswordComplexityItem {

    protected String errormessage;
    protected int minlength;
    protected int rulecount;
    /**
     * Null when the JSON lacks a "rules" object; the count getters below then report 0.
     */
    protected SO_PasswordComplexityRules rules;

    /* class SO_PasswordComplexityRules */
    protected class SO_PasswordComplexityRules {
        protected int lowercasecount;
        protected int numbercount;
        protected int specialcharcount;
        protected int uppercasecount;

        public int getLowercasecount() {
            return lowercasecount;
        }

        public int getNumbercount() {
            return numbercount;
        }

        public int getSpecialcharcount() {
            return specialcharcount;
        }

        public int getUppercasecount() {
            return uppercasecount;
        }
    }

    public static SO_PasswordComplexityItem fromJson(String json) {
        // Gson maps JSON keys to field names by default, so the keys must match the lowercase
        // field names such as "minlength" and "rules".
        return BaseApplication.getGson().fromJson(json, SO_PasswordComplexityItem.class);
    }

    public String getErrorMessage() {
        return this.errormessage;
    }

    public int getLowerCaseCount() {
        // Example: JSON {"minlength":8} leaves rules null, so this returns 0, as do the number,
        // special-character and uppercase getters.
        if (this.rules != null) {
            return this.rules.getLowercasecount();
        }
        return 0;
    }

    public int getMinlength() {
        return this.minlength;
    }

    public int getNumberCount() {
        if (this.rules != null) {
            return this.rules.getNumbercount();
        }
        return 0;
    }

    public int getRulecount() {
        return this.rulecount;
    }

    public int getSpecialCharCount() {
        if (this.rules != null) {
            return this.rules.getSpecialcharcount();
        }
        return 0;
    }

    public int getUpperCaseCount() {
        if (this.rules != null) {
            return this.rules.getUppercasecount();
        }
        return 0;
    }
}
