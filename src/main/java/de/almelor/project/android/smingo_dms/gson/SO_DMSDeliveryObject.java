/*
 * Holds one object-shaped entry from a provider's deliveryvalues. name is the entry key, fixed at
 * construction, while message and buttons are set afterwards by SO_DMSProvider's deserializer.
 */
package de.almelor.project.android.smingo_dms.gson;

import java.util.List;

public class SO_DMSDeliveryObject
{
    /**
     * Null until setButtons is called; the deserializer always sets a list, which may be empty.
     */
    List<SO_DMSDeliveryObjectButton> buttons;
    String message;
    String name;

    public SO_DMSDeliveryObject(String name)
    {
        this.name = name;
    }

    public List<SO_DMSDeliveryObjectButton> getButtons()
    {
        return buttons;
    }

    public String getMessage()
    {
        return message;
    }

    public String getName()
    {
        return name;
    }

    public void setButtons(List<SO_DMSDeliveryObjectButton> buttons)
    {
        this.buttons = buttons;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
