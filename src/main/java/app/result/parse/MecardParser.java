/*
 * Turns a MECARD string into a ContactData by pulling out each known key in a fixed order. One
 * loop per key finds the key anywhere in the remaining text, copies its value into the contact,
 * and cuts the key and value out so that the loop ends. The ';' separators stay behind. Because
 * earlier loops remove their text first, later key searches no longer see those values.
 */
package app.result.parse;

import com.google.zxing.Result;

public class MecardParser {

    /*
     * Parses a MECARD payload; every field is taken from its "KEY:" prefix up to the next ';'
     * and then removed from the remaining data.
     */
    public static ContactData parse(Result result) {
        ContactData contact = new ContactData();
        String data = result.toString();
        // Returns null, not an empty contact, when the text lacks the leading MECARD: prefix.
        if(!data.startsWith("MECARD:")) return null;
        // Removes every occurrence of MECARD:, not only the leading one.
        data = data.replace("MECARD:", "");

        while(data.contains("NOTE:"))
        {
            int startPos = data.indexOf("NOTE:");
            String temp = data.substring(data.indexOf("NOTE:"));
            // If no ';' follows the key, the value runs to the end of the data.
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+5, endPos);
            // Each later NOTE: overwrites the previous one, so the last note processed is the one
            // kept.
            contact.setNote(value);
            // Cutting out the key and value shrinks data so the while loop terminates; the ';' at
            // endPos is not part of the removed text and stays in place.
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("EMAIL:"))
        {
            int startPos = data.indexOf("EMAIL:");
            String temp = data.substring(data.indexOf("EMAIL:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+6, endPos);
            contact.addEmail(value);
            // String.replace removes every identical copy at once, so two equal EMAIL: entries
            // give a single list entry.
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("TEL:"))
        {
            // Example: for N:A,B;TEL:123;; startPos is 6 and temp is TEL:123;; with ';' at index
            // 7, so endPos is 13, the value is substring(10, 13) = 123, and data becomes N:A,B;;;.
            int startPos = data.indexOf("TEL:");
            String temp = data.substring(data.indexOf("TEL:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+4, endPos);
            contact.addPhone(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("URL:"))
        {
            int startPos = data.indexOf("URL:");
            String temp = data.substring(data.indexOf("URL:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+4, endPos);
            contact.addUrl(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }

        // N: runs before NICKNAME:, SOUND:, BDAY: and ADR:, so it is matched against text that
        // still holds those fields and their values.
        while(data.contains("N:"))
        {
            int startPos = data.indexOf("N:");
            String temp = data.substring(data.indexOf("N:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+2, endPos);
            contact.addName(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("NICKNAME:"))
        {
            int startPos = data.indexOf("NICKNAME:");
            String temp = data.substring(data.indexOf("NICKNAME:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+9, endPos);
            contact.addNickname(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("SOUND:"))
        {
            int startPos = data.indexOf("SOUND:");
            String temp = data.substring(data.indexOf("SOUND:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+6, endPos);
            contact.setSound(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("BDAY:"))
        {
            int startPos = data.indexOf("BDAY:");
            String temp = data.substring(data.indexOf("BDAY:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+5, endPos);
            contact.setBirthday(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }

        while(data.contains("ADR:"))
        {
            int startPos = data.indexOf("ADR:");
            String temp = data.substring(data.indexOf("ADR:"));
            int endPos = temp.indexOf(";") < 0 ? data.length() : temp.indexOf(";") + startPos;
            String value = data.substring(startPos+4, endPos);
            contact.addAddress(value);
            data = data.replace(data.substring(startPos, endPos), "");
        }
        return contact;
    }
}
