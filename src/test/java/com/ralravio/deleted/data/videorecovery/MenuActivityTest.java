/*
 * Covers the main menu: the storage request at start, the four entries that open the scan and
 * recovered screens, and navigation held back behind an interstitial ad. It also covers the popup
 * side menu and the exit and rating dialogs reached through Back. Each test builds a fresh
 * activity, mostly through start(), and reads navigation from the intents Robolectric records.
 */
package com.ralravio.deleted.data.videorecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Store page for this package id; both the side menu's rate item and a high rating must open
     * exactly this address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ralravio.deleted.data.videorecovery";

    private MenuActivity start() {
        Support.grantStorage();
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /**
     * Removes the intent it reads, so consecutive calls see consecutive launches.
     */
    private static String nextScreen(MenuActivity menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startAsksForStorageOnlyWhenNotGranted() {
        // Built without Support.grantStorage, so it must request exactly Support.STORAGE; the
        // activity from start() must request nothing.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertArrayEquals(Support.STORAGE, shadowOf(menu).getLastRequestedPermission().requestedPermissions);

        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void entriesOpenTheirScreensDirectlyWithoutAnAd() {
        MenuActivity menu = start();
        int[] entries = {R.id.scanImg, R.id.scanVid, R.id.recoveredImg, R.id.recoveredVid};
        Class<?>[] screens = {ScanImgActivity.class, ScanVidActivity.class, RecoveredImgActivity.class, RecoveredVidActivity.class};
        // nextScreen consumes each launch, so each iteration checks only the screen its own click
        // opened.
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(menu));
        }
    }

    @Test
    public void withAnInterstitialTheScreenOpensAfterItsDismissal() {
        MenuActivity menu = start();
        // With an ad set, the click starts nothing until the main looper runs; then the screen
        // opens and the field is back to null.
        menu.interstitialAd = new InterstitialAd();
        menu.findViewById(R.id.recoveredVid).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecoveredVidActivity.class.getName(), nextScreen(menu));
        assertNull(menu.interstitialAd);
    }

    @Test
    public void sideMenuDispatchesByTitle() {
        MenuActivity menu = start();
        assertEquals("Menu", Support.wordOver(menu.findViewById(R.id.menu)));
        menu.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        Menu items = popup.getMenu();

        // The popup's items are taken by position: the first opens the store page, the second the
        // instructions, the third the privacy page.
        listener.onMenuItemClick(items.getItem(0));
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        listener.onMenuItemClick(items.getItem(1));
        assertEquals(InstructionActivity.class.getName(), nextScreen(menu));

        listener.onMenuItemClick(items.getItem(2));
        assertEquals("https://policy-host.example/privacy.html", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensTheExitDialogWhoseNoClosesItAndYesQuits() {
        MenuActivity menu = start();
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        // No hides the dialog and leaves the menu running; the next Back shows a dialog again,
        // read anew through getLatestDialog.
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void ratingOfThreeAndAHalfThanksAndHigherOpensTheStore() {
        MenuActivity menu = start();
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.rate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        RatingBar bar = rating.findViewById(R.id.ratingBar);

        // The listener is called directly with fromUser true; 3.5 only thanks with a toast, starts
        // nothing, and closes both the rating dialog and the exit dialog beneath it.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3.5f, true);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(rating.isShowing());
        assertFalse(exit.isShowing());

        // setRating fires the same listener with 4, which, unlike 3.5, opens the store page.
        bar.setRating(4f);
        assertEquals(STORE, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void instructionsBackButtonReturnsToTheMenu() {
        // Built on its own rather than from the menu, so Back must both start the menu and finish
        // the instructions screen.
        InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        assertEquals("Back", Support.wordOver(instructions.findViewById(R.id.onBack)));
        instructions.findViewById(R.id.onBack).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(instructions.isFinishing());
    }
}
