/*
 * Builds settings intents and opens the app details page. If starting that page throws, it retries
 * with the general settings screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings so the user can grant a permission.
 */
public class AppSettingsOpener {

    /**
     * appDetails true: this app's details page; false: the main settings screen, for when the
     * details page cannot be opened.
     */
    public static Intent createSettingsIntent(Context context, boolean appDetails) {
        Intent intent;
        if (appDetails) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" uri names this app, which the details action needs in order to choose
            // the page.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        return intent;
    }

    /**
     * Opens this app's details page, or the main settings screen when that cannot be opened.
     */
    public static void open(Context context) {
        try {
            context.startActivity(createSettingsIntent(context, true));
        } catch (Exception e) {
            context.startActivity(createSettingsIntent(context, false));
        }
    }
}
