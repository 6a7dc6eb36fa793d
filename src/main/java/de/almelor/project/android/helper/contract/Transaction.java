/*
 * Read-only view of a transaction: id, title, note, settled flag and timestamps.
 */
package de.almelor.project.android.helper.contract;

public interface Transaction {

    String getTitle();
    String getId();
    boolean isSettled();
    String getNote();
    long getCreatedAt();
    long getUpdatedAt();

}
