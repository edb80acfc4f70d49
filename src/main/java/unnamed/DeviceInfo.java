package unnamed;

import java.lang.reflect.Method;

/**
 * Device properties.
 */
public final class DeviceInfo {

    /** The model. */
    private static String model;

    /**
     * Instantiates a new device info.
     */
    private DeviceInfo() {
    }

    /**
     * Gets the model.
     * 
     * @return the model
     */
    public static String getModel() {

        // The result is cached after the first call, so the property is read once.
        if (model == null) {
            try {
                model = getSystemProperty("ro.product.model");
            } catch (Exception e) {
                model = "";
            }
        }

        return model;
    }

    /**
     * Gets the system property through android.os.SystemProperties.
     * 
     * @param key
     *            the key
     * @return the system property, or "" on failure
     */
    private static String getSystemProperty(String key) {
        Method method;
        String str = "";

        try {
            // SystemProperties is a hidden class, so get is reached by reflection. Any failure
            // gives "".
            method = Class.forName("android.os.SystemProperties").getMethod("get", new java.lang.Class[] { String.class });
            str = (String) method.invoke(null, new Object[] { key });
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }

        return str;
    }
}
