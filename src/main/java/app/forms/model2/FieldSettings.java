/*
 * Settings for one form field: whether it is enabled, its label, key, hint and priority, length
 * limits, a file size limit and a count. Every value is set once by the constructor and only read
 * back through getters, so a change needs a new instance.
 */
package app.forms.model2;

public class FieldSettings {
    private boolean enabled;
    private String label;
    private String key;
    private int minLength;
    private int maxLength;
    /**
     * The file size limit is a long, unlike the int limits beside it.
     */
    private long maxFileSize;
    private int count;
    private int priority;
    private String hint;

    public FieldSettings(boolean enabled, String label, String key, int minLength, int maxLength, long maxFileSize, int count, int priority, String hint) {
        this.enabled = enabled;
        this.label = label;
        this.key = key;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.maxFileSize = maxFileSize;
        this.count = count;
        this.priority = priority;
        this.hint = hint;
    }

    public String getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
