/*
 * Bit flags for barcode and QR code scanning; isEnabled checks whether a flag's bit is set in an
 * options mask.
 */
package app.result.type;

public enum ScanType {
    SO_ScanType_BarCode(0x1)
    ,SO_ScanType_QRCode(0x2)
    ;

    private final int value;

    ScanType(int value)
    {
        this.value = value;
    }

    public boolean isEnabled(int options)
    {
        return (options & getValue()) == getValue();
    }

    public int getValue() {
        return value;
    }
}
