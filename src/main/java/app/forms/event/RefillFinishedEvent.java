package app.forms.event;

/**
 * Posted when a form view has finished refilling, disabling or refreshing its fields; identifier
 * is the form fragment's page id.
 */
public class RefillFinishedEvent {
    private String identifier;

    /**
     * The identifier is stored as passed, null included.
     */
    public RefillFinishedEvent(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
