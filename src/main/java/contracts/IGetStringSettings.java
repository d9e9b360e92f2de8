package contracts;

import android.content.ContentResolver;

/**
 * Reads a text setting of the device, so the reading can be replaced where the system settings
 * are not at hand.
 */
public interface IGetStringSettings {

    /**
     * @return the setting's value, never null ("" when it is not set)
     */
    String getString(ContentResolver contentResolver, String name);
}
