/*
 * Holds one string value; the single-argument constructor delegates with an id of -1.
 */
package app.forms.model2;

public class ValueHolder {
    private String value;
    
    public ValueHolder(int id, String value){
        this.value = value;
    }

    public ValueHolder(String value) {
        this(-1,value);
    }

    public String getValue() {
        return value;
    }
}
