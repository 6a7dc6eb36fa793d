/*
 * Event naming a legal document type and whether it was accepted.
 */
package de.almelor.project.android.core.auth.credentials;

public class AcceptEvent
{
    public AcceptEvent(final AcceptType type, final boolean accept)
    {

    }
    enum AcceptType {AcceptPP, AcceptTAC};
}
