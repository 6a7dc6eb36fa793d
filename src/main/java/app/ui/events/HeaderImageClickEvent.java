package app.ui.events;

/**
 * Carries no data; posted when the header image is tapped.
 */
public class HeaderImageClickEvent {
}
