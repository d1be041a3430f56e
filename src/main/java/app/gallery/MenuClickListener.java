/*
 * Handles popup menu taps in MenuActivity by matching the tapped item's title text. "Rate us"
 * opens the app's store listing through an ACTION_VIEW link built from the package name,
 * "Instructions" starts InstructionActivity, and every other title opens the privacy policy page.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ralravio.deleted.data.videorecovery.InstructionActivity;
import com.ralravio.deleted.data.videorecovery.MenuActivity;

public class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MenuActivity activity ;

    public MenuClickListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        // Titles match only as exact text, so a renamed or translated title falls through to the
        // privacy link.
        if (menuItem.getTitle().equals("Rate us")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        } else {
            if (menuItem.getTitle().equals("Instructions")) {
                intent = new Intent(activity.getApplicationContext(), InstructionActivity.class);
                activity.startActivity(intent);
                // Returning here keeps the shared startActivity below for the two link intents
                // only.
                return true;
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-host.example/privacy.html"));
            }
        }
        activity.startActivity(intent);
        return true;
    }
}
