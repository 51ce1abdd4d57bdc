/*
 * Checks the screens reached from MainActivity's navigation ids: the add-word form with its blank
 * check and the saved word showing first in the list, the settings buttons and the intents they
 * start, a full quiz round scored seven of ten with a restart, and the daily word-of-the-day alarm
 * and its notification. tap idles the main looper after each click so fragment changes and posted
 * work finish before the assertions.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Adding a word, the settings, the quiz and the word of the day, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class NewWordQuizAndNotificationTest {

    MainActivity activity;

    @Before
    public void start() {
        // Runnable::run as the executor runs each AsyncTask body at once on the calling thread, so
        // its result is ready when the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void save(String word, String meaning) {
        ((EditText) activity.findViewById(R.id.edt_word)).setText(word);
        ((EditText) activity.findViewById(R.id.edt_meaning)).setText(meaning);
        tap(R.id.btn_save);
    }

    @Test
    public void savedWordShowsInListAndSearchAndBlankIsRefused() {
        tap(R.id.nav_add_word);
        // A meaning of one space trims to empty and is refused.
        save("Aardvark", " ");
        assertEquals("Enter the word and its meaning", ShadowToast.getTextOfLatestToast());
        save("Aardvark", "भालू जैसा जानवर");
        assertEquals("Word Added", ShadowToast.getTextOfLatestToast());
        tap(R.id.nav_dictionary);
        // "Aardvark" sorts before "Able", so the saved word heads the first page.
        Word added = WordListFragment.adapter.data_list.get(0);
        assertEquals("Aardvark", added.getWord());
        assertTrue(added.isUserAdded());
        // The prefix search also finds it with the lowercase "aard".
        assertEquals(1, MainActivity.dbManager.getSearchResult("aard").size());
    }

    @Test
    public void settingsButtonsCallTheirHandlers() {
        tap(R.id.nav_settings);
        // The settings buttons share one parent, and children 1 and 3 are reached by index.
        ViewGroup settings = (ViewGroup) activity.findViewById(R.id.btn_history).getParent();
        settings.getChildAt(1).performClick();
        // Child 1 starts a send intent for sharing the app.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        tap(R.id.rate_now);
        assertEquals("https://play.google.com/store/apps/details?id=dralara.app.dictionary2",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Rate now also records in preferences, under the is_rated key, that the user rated.
        assertTrue(MainActivity.preferences.getBoolean(activity.getString(R.string.is_rated), false));
        // Child 3 opens the developer's store page.
        settings.getChildAt(3).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=dralara",
                shadowOf(activity).getNextStartedActivity().getDataString());
        tap(R.id.btn_history);
        assertEquals("HISTORY", ((TextView) activity.findViewById(R.id.tx_toolbar)).getText().toString());
    }

    @Test
    public void quizAsksTenQuestionsScoresAndPlaysAgain() {
        tap(R.id.nav_quiz);
        // The current fragment is read from the container so its package-private fields can be
        // checked.
        QuizFragment quiz = (QuizFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        ViewGroup options = activity.findViewById(R.id.options);
        for (int question = 0; question < 10; question++) {
            assertTrue(quiz.txt_question.getText().toString().startsWith((question + 1) + ". " + quiz.answer.getWord()));
            int right = -1;
            for (int i = 0; i < 4; i++) {
                String meaning = ((Button) options.getChildAt(i)).getText().toString();
                if (meaning.equals(quiz.answer.getMeaning()))
                    right = i;
            }
            assertNotEquals(-1, right);
            // The first seven questions get the right button and the last three the next one
            // round, (right + 1) % 4 wrapping 3 to 0, so the score must be 7.
            options.getChildAt(question < 7 ? right : (right + 1) % 4).performClick();
            assertEquals(question < 7, ShadowToast.getTextOfLatestToast().equals("Right!"));
        }
        assertEquals("Score : 7 / 10", quiz.txt_question.getText().toString());
        assertEquals(View.GONE, options.getVisibility());
        // Play again brings a new fragment, so it is looked up again and its first question is
        // numbered 1.
        tap(R.id.btn_play_again);
        quiz = (QuizFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertTrue(quiz.txt_question.getText().toString().startsWith("1. "));
    }

    @Test
    public void dailyAlarmPostsStoredWordOfTheDay() {
        // Idling first lets start-up work store a word of the day in the "word" preferences.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences word = activity.getSharedPreferences("word", Context.MODE_PRIVATE);
        String stored = word.getString("Word", "");
        assertFalse(stored.isEmpty());
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Firing the alarm by hand and idling delivers its intent, which posts notification id 0
        // from the stored word and meaning.
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("WORD OF THE DAY", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Word : " + stored + "  Meaning : " + word.getString("Meaning", ""),
                notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
