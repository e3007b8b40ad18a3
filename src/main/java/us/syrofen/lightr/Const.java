package us.syrofen.lightr;

/**
 * This class provides constants for the mobile application.
 */
public class Const {

    /**
     * Logs from the mobile application will have this tag.
     */
    public static final String LOG_TAG = "Lightr Mobile";

    /**
     * Key under which the SKUs of the purchased items are stored.
     */
    public static final String SKU_PURCHASES = "SKU_PURCHASES";

    /**
     * Product SKU of the premium version.
     */
    public static final String SKU_PREMIUM = "us.syrofen.lightr.premium";

    /**
     * SKU purchase path on Android Wear.
     */
    public static final String WEARABLE_PURCHASE_PATH = "/purchase";

    /**
     * Base64-encoded public key.
     */
    public static String getBase64Key() {
        // Returned unchanged with no decoding or checks, and the same literal on every call, so
        // changing the key means editing and rebuilding this class.
        return "YOUR_BASE64_PUBLIC_KEY";
    }
}
