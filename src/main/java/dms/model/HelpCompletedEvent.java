/*
 * Carries no data; DmsHelpFragment posts it when help is confirmed.
 */
package dms.model;

public class HelpCompletedEvent {
}
