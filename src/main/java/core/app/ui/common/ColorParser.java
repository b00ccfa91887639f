package core.app.ui.common;

/** How the account pages show a bound phone number or mail address: its middle hidden. */
public final class ColorParser {
    private ColorParser() {
    }

    /** An 11-digit number with its middle four digits as stars; any other text as it is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The address with its name but the first letter as stars; throws for text with no '@'. */
    public static String maskEmail(String email) {
        int at = email.indexOf('@');
        return email.charAt(0) + "****" + email.substring(at);
    }
}
