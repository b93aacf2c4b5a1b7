package aero.panasonic.companion.view.appinfo;

/**
 * The settings row that opens the user's account.
 */
public class MyAccountInfoItem implements InfoItem {
}
