/*
 * Event type with no data; only its class carries meaning.
 */
package app.base.event;

public class NoopEvent {

}
