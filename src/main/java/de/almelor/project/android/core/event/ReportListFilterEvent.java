/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package de.almelor.project.android.core.event;

public class ReportListFilterEvent {
}
