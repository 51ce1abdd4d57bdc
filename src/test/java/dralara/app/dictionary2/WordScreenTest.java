/*
 * Checks history, favourites, the detail screen's share, speech and delete, and the exit dialog,
 * each test from a fresh MainActivity. open taps a list row, takes the intent the list started and
 * builds DetailActivity from it, keeping the controller so a test can drive that screen's
 * lifecycle. shown lists the words now in the adapter, and confirmClear presses yes on the latest
 * dialog.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** History, favourites, the word screen's actions and the exit dialog, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class WordScreenTest {

    MainActivity activity;
    ActivityController<DetailActivity> detailScreen;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Building from the started intent gives the detail screen the same Word extra a real tap
     * sends.
     */
    DetailActivity open(int position) {
        RecyclerView list = activity.findViewById(R.id.word_list);
        list.getChildAt(position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        detailScreen = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        return detailScreen.get();
    }

    ArrayList<String> shown() {
        ArrayList<String> words = new ArrayList<>();
        for (Word w : WordListFragment.adapter.data_list)
            words.add(w.getWord());
        return words;
    }

    void confirmClear() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tx_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsOpenedWordsLatestFirstOnceAndClears() {
        tap(R.id.nav_settings);
        tap(R.id.btn_history);
        // With an empty history the delete icon is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.img_historyDELETE).getVisibility());
        tap(R.id.nav_dictionary);
        // Row 0 is Able and row 1 Accept; Able is opened twice yet must appear once in history.
        open(0);
        open(1);
        // toggleFav is called with a null view and makes Able a favourite, which clearing history
        // must leave alone.
        open(0).toggleFav(null);
        tap(R.id.nav_settings);
        tap(R.id.btn_history);
        // Able was opened last, so it leads.
        assertEquals("[Able, Accept]", shown().toString());
        tap(R.id.clear_btn);
        confirmClear();
        assertEquals(0, WordListFragment.adapter.getItemCount());
        assertEquals(0, MainActivity.dbManager.getWords(true, 0).size());
        // Clearing history leaves the one favourite in place.
        assertEquals(1, MainActivity.dbManager.getWords(false, 0).size());
        tap(R.id.nav_settings);
        tap(R.id.btn_history);
        // An empty history then shows the no-data view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void heartTogglesFavouriteAndFavouritesTabListsAndClears() {
        tap(R.id.nav_fav);
        assertEquals(View.GONE, activity.findViewById(R.id.img_historyDELETE).getVisibility());
        tap(R.id.nav_dictionary);
        // The third word becomes a favourite here and is taken off by the second heart tap below.
        DetailActivity detail = open(2);
        ImageView heart = detail.findViewById(R.id.img_fav);
        heart.performClick();
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Accept and then Able are added to favourites, each through its own new detail screen.
        open(1).findViewById(R.id.img_fav).performClick();
        open(0).findViewById(R.id.img_fav).performClick();
        heart.performClick();
        // The heart returns to the outline icon once the word is no longer a favourite.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        tap(R.id.nav_fav);
        // Able was added last, so it leads, and the third word is gone.
        assertEquals("[Able, Accept]", shown().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_historyDELETE).getVisibility());
        // Row 0 of favourites is Able; switching tabs reloads the list without it.
        open(0).findViewById(R.id.img_fav).performClick();
        tap(R.id.nav_dictionary);
        tap(R.id.nav_fav);
        assertEquals("[Accept]", shown().toString());
        tap(R.id.img_historyDELETE);
        confirmClear();
        assertEquals(0, MainActivity.dbManager.getWords(false, 0).size());
        // History keeps the three words opened in this test.
        assertEquals(3, MainActivity.dbManager.getWords(true, 0).size());
    }

    @Test
    public void shareSpeakAndDeleteAddedWord() {
        DetailActivity detail = open(0);
        detail.shareWord(null);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Word :Able\nMeaning :योग्य"));
        ArrayList<String> spoken = new ArrayList<>();
        // An anonymous TextToSpeech subclass records each successful speak with the language set
        // at that moment, so the test sees which locale spoke each text.
        detail.tts = new TextToSpeech(detail, null) {
            @Override
            public int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
                int result = super.speak(text, queueMode, params, utteranceId);
                if (result == SUCCESS)
                    spoken.add(text + " " + shadowOf(this).getCurrentLanguage());
                return result;
            }
        };
        detail.speak(null);
        // Running the screen through stop and restart checks that speech still works afterwards.
        detailScreen.pause().stop().restart().start().resume();
        detail.speak(null);
        // Each speak says the word with en_US and then the meaning with hi, before and after the
        // restart.
        assertEquals("[Able en_US, योग्य hi, Able en_US, योग्य hi]", spoken.toString());

        // Added straight through DBManager, so switching tabs reloads the list before the word is
        // opened.
        MainActivity.dbManager.addWord("Aardvark", "भालू जैसा जानवर");
        tap(R.id.nav_fav);
        tap(R.id.nav_dictionary);
        detail = open(0);
        // A user-added word shows the delete button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_del).getVisibility());
        detail.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        // Able is first again, so Aardvark is gone from the dictionary.
        assertEquals("Able", MainActivity.dbManager.getWords(0).get(0).getWord());
    }

    @Test
    public void backAsksBeforeClosing() {
        // Back goes through the dispatcher, which shows an exit dialog instead of closing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The no button closes the dialog and keeps the activity open.
        dialog.findViewById(R.id.tx_noE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_yesE).performClick();
        assertTrue(activity.isFinishing());
    }
}
