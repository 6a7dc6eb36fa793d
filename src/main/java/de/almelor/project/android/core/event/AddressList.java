/*
 * Wraps a list of AddressItem entries so it can be passed as one object; the list is stored as
 * given.
 */
package de.almelor.project.android.core.event;

import de.almelor.project.android.core.database.AddressItem;

import java.util.List;

public class AddressList {

    private List<AddressItem> addresses;

    public AddressList(List<AddressItem> addresses) {
        this.addresses = addresses;
    }

    public List<AddressItem> getAddresses() {
        return addresses;
    }
}
