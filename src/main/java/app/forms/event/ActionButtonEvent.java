package app.forms.event;

/**
 * Posted when the action button of a form (field type 57) is pressed: uuid is the form
 * fragment's page id, action the action name sent with the save.
 */
public class ActionButtonEvent {
    private String uuid;
    private String action;

    /**
     * Both values are stored as passed, null included; the event carries nothing else.
     */
    public ActionButtonEvent(String uuid, String action) {
        this.uuid = uuid;
        this.action = action;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAction() {
        return action;
    }
}
