/*
 * Hosts the main screen: a toolbar with a search box, a bottom navigation bar that swaps fragments
 * into one container, and an exit dialog on back. onCreate sets the static preferences and
 * database manager that other screens read, wires the navigation, starts a background task that
 * saves one random dictionary entry to the "word" preferences, and schedules a daily broadcast to
 * MyReceiver, which turns that saved pair into a notification. Navigation, search and clearing
 * reach the word list through WordListFragment's static type, adapter and nodata members. The
 * first onPrepareOptionsMenu clicks the dictionary tab, which shows the initial list.
 */
package dralara.app.dictionary2;

import static com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import dralara.app.dictionary2.ads.Gdpr;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    Toolbar toolbar;

    private TextView tx_toolbar;
    /**
     * Static so DetailActivity can use it; each MainActivity onCreate replaces it with a new
     * instance.
     */
    static DBManager dbManager;

    BottomNavigationView bottomNavigationView;
    /**
     * Static so DetailActivity can read the saved theme; it is assigned at the start of onCreate.
     */
    static SharedPreferences preferences;
    /**
     * Set from the first character of each non-empty search query and reset to false when the
     * query is emptied.
     */
    public static boolean isSecondLanguage;
    /**
     * Written by RandomWordTask on its background thread and read in onPostExecute, which runs
     * only after doInBackground returns.
     */
    String strWord;
    String strMeaning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // The theme must be applied before setContentView for the layout to use it.
        setTheme(preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_main);
        AdsManager.showBannerAd(this);

        toolbar = findViewById(R.id.toolbar);
        tx_toolbar = toolbar.findViewById(R.id.tx_toolbar);
        // Clear button in the toolbar; it is made visible only on the favourites or history list
        // when that list has entries.
        img_historyDELETE = toolbar.findViewById(R.id.img_historyDELETE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        dbManager = new DBManager(this);

        bottomNavigationView = findViewById(R.id.bottom_menu);

        // Forces labels to show on every tab and sets the icons to 30dp.
        disableShiftMode(bottomNavigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Defaults are a list fragment of TYPE_NONE; the switch below replaces the
                // fragment or the type for the other tabs, so the dictionary tab keeps these
                // defaults.
                int type = WordListFragment.TYPE_NONE;
                Fragment fragment = new WordListFragment();
                if (item.getItemId() == R.id.nav_dictionary) {
                    findViewById(R.id.adView).setVisibility(View.VISIBLE);

                    tx_toolbar.setText("DICTIONARY");
                    toolbar.getMenu().findItem(R.id.nav_search).setVisible(true);
                    img_historyDELETE.setVisibility(View.GONE);

                } else {
                    findViewById(R.id.adView).setVisibility(View.VISIBLE);

                    tx_toolbar.setText(item.getTitle());
                    toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);

                    img_historyDELETE.setVisibility(View.GONE);
                }
                switch (item.getItemId()) {
                    case R.id.nav_add_word:
                        fragment = new NewWordFragment();
                        img_historyDELETE.setVisibility(View.GONE);
                        break;
                    case R.id.nav_fav:
                        // The clear button appears only when getWords(false, 0) returns entries;
                        // otherwise the list's nodata view shows "No Data Found". The type becomes
                        // TYPE_FAV either way.
                        if (dbManager.getWords(false, 0).size() > 0) {
                            img_historyDELETE.setVisibility(View.VISIBLE);
                            img_historyDELETE.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clearData(view);

                                }
                            });
                        } else {
                            WordListFragment.nodata.setText("No Data Found");
                            WordListFragment.nodata.setVisibility(View.VISIBLE);
                            img_historyDELETE.setVisibility(View.GONE);
                        }
                        type = WordListFragment.TYPE_FAV;
                        break;
                    case R.id.nav_dictionary:

                        img_historyDELETE.setVisibility(View.GONE);
                        break;
                    case R.id.nav_settings:
                        // The settings tab reuses NewWordFragment with isNewWord set to false.
                        fragment = new NewWordFragment();
                        ((NewWordFragment) fragment).isNewWord = false;
                        img_historyDELETE.setVisibility(View.GONE);

                        break;
                    case R.id.nav_quiz:
                        img_historyDELETE.setVisibility(View.GONE);
                        fragment = new QuizFragment();
                        break;
                }
                // The list type travels through WordListFragment's static field rather than
                // fragment arguments, and only list fragments set it.
                if (fragment instanceof WordListFragment) {
                    WordListFragment.type = type;
                }
                // commit schedules the swap, so the new fragment is attached after this listener
                // returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
                return true;
            }

        });

        // The list must exist before the task starts, because doInBackground clears and fills it.
        randomWords = new ArrayList<>();
        // The query runs off the main thread; its result is saved to preferences in onPostExecute.
        new RandomWordTask().execute();
        // daily word-of-the-day notification, posted by MyReceiver
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // The bar does not restore its saved selection, so the tab shown comes from the dictionary
        // click in onPrepareOptionsMenu.
        bottomNavigationView.setSaveEnabled(false);
        // Any exception from the consent setup is swallowed so start-up continues.
        try {
            new Gdpr(this).setGdpr();
        } catch (Exception ignore) {

        }
        // Back on this screen always opens the exit dialog; "yes" closes this activity and every
        // one below it in the task with finishAffinity, "no" just dismisses.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.dialog_exit_app);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView noView = dialog.findViewById(R.id.tx_noE);
                TextView yesView = dialog.findViewById(R.id.tx_yesE);
                noView.setOnClickListener(view -> dialog.dismiss());
                yesView.setOnClickListener(view -> {
                    finishAffinity();
                    dialog.dismiss();
                });
                dialog.show();
            }
        });

    }

    static int ad_count;

    public void playAgain(View view) {
        // After the ad step, the callback clicks the quiz tab, and the navigation listener builds
        // a fresh QuizFragment.
        AdsManager.showNext(this, () -> findViewById(R.id.nav_quiz).performClick());
    }

    /**
     * The table to clear is decided when "yes" is tapped, from WordListFragment's static type at
     * that moment.
     */
    private void clearData(View view) {
        int type = WordListFragment.type;
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_history_delete);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView noView = dialog.findViewById(R.id.tx_no);
        TextView yesView = dialog.findViewById(R.id.tx_yes);

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // clearTable gets true for the history list and false for any other type; the
                // adapter's list is then emptied in place and notified so the screen empties
                // without a reload.
                dbManager.clearTable(WordListFragment.type == WordListFragment.TYPE_HISTORY);
                WordListFragment.adapter.data_list.clear();
                WordListFragment.adapter.notifyDataSetChanged();
                dialog.dismiss();

                img_historyDELETE.setVisibility(View.GONE);
            }
        });

        dialog.show();

    }

    private ImageView img_historyDELETE;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        MenuItem item = menu.findItem(R.id.nav_search);
        // The search field's text, hint and close icon are tinted white.
        SearchView searchView = (SearchView) item.getActionView();
        TextView textView = searchView.findViewById(R.id.search_src_text);
        textView.setHintTextColor(Color.WHITE);
        textView.setTextColor(Color.WHITE);
        ImageView close = searchView.findViewById(R.id.search_close_btn);
        close.setColorFilter(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Queries only act while a list fragment fills the container; on other screens
                // typing is ignored but still reported as handled.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                if (fragment instanceof WordListFragment) {
                    WordListFragment listFragment = (WordListFragment) fragment;
                    if (s.length() > 0) {
                        // The flag is true when the upper-cased first character's code is above
                        // 'z' (122): "apple" gives 'A' (65) and false, while "é" gives 'É' (201)
                        // and true.
                        isSecondLanguage = ((s.toUpperCase()).charAt(0)) > 'z';
                        WordListFragment.adapter.data_list.clear();
                        // Search results replace the adapter's contents in place, and the list
                        // jumps back to its top.
                        WordListFragment.adapter.data_list.addAll(dbManager.getSearchResult(s));
                        WordListFragment.adapter.notifyDataSetChanged();
                        listFragment.word_view.scrollToPosition(0);
                    } else {
                        // An empty query resets the flag and clicks the dictionary tab, which
                        // rebuilds the full list.
                        isSecondLanguage = false;
                        findViewById(R.id.nav_dictionary).performClick();
                    }
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Turns off item shifting by writing the private field itemHorizontalTranslationEnabled
     * through reflection; if the field is absent, the exception ends the try block, so the label
     * and icon loop below is skipped too.
     */
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("itemHorizontalTranslationEnabled");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
                item.setChecked(item.getItemData().isChecked());
                final View iconView = item.findViewById(R.id.icon);
                final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                // 30dp in pixels for the screen density, for example 60px at density 2.0.
                final int iconSize =
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                iconView.setLayoutParams(layoutParams);
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's dictionary item forwards to the bottom tab, so both paths run the same
        // listener.
        if (id == R.id.nav_dictionary) {
            findViewById(R.id.nav_dictionary).performClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Instance field, so a recreated activity clicks the dictionary tab again on its first menu
     * preparation.
     */
    private boolean menuPrepared;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // the dictionary tab opens when the menu is first prepared, not each time it is prepared again
        if (!menuPrepared) {
            menuPrepared = true;
            findViewById(R.id.nav_dictionary).performClick();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    public void moreApps(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.more_apps)));
        startActivity(intent);
    }

    public void rateApp(View view) {
        // Only the rate_now view records the rating and opens the store listing; any other view
        // that calls this closes the app.
        if (view.getId() == R.id.rate_now) {
            preferences.edit().putBoolean(getString(R.string.is_rated), true).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        } else {
            finishAffinity();
        }

    }

    /**
     * Converts density-independent pixels to pixels, for example 16dp at density 3.0 gives 48.
     */
    int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public void shareApp(View view) {
        String text = getString(R.string.sharing_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    public void showHistory(View view) {
        WordListFragment fragment = new WordListFragment();
        WordListFragment.type = WordListFragment.TYPE_HISTORY;
        // commitNow attaches the fragment at once, so its static adapter and nodata view are ready
        // for the checks below.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commitNow();
        tx_toolbar.setText("HISTORY");
        if (WordListFragment.type == WordListFragment.TYPE_HISTORY) {

            // The clear button is offered only when the history list has entries; otherwise "No
            // Data Found" is shown.
            if (WordListFragment.adapter.getItemCount() > 0) {
                img_historyDELETE.setVisibility(View.VISIBLE);
                img_historyDELETE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearData(view);

                    }
                });

            } else {
                WordListFragment.nodata.setText("No Data Found");
                WordListFragment.nodata.setVisibility(View.VISIBLE);
                img_historyDELETE.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Copies in and opens the bundled database through DBAdapter, reads one random entry, and
     * saves it for the daily notification.
     */
    private class RandomWordTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Integer doInBackground(String... strings) {
            randomWords.clear();
            DBAdapter dbAdapter = new DBAdapter(MainActivity.this);
            try {
                // IO and SQL errors are only printed, and the task goes on; any failure in the
                // query block is caught below, leaving strWord and strMeaning as they were.
                dbAdapter.createDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            try {
                dbAdapter.openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

            db = dbAdapter.getReadableDatabase();
            try {

                // LIMIT 1 makes the loop run at most once, so strWord and strMeaning end up
                // holding that single row's Word and Meaning columns.
                cur = db.rawQuery("SELECT * FROM tblDictionary ORDER BY RANDOM() LIMIT 1;", null);
                Log.d("qry", "select * from tblDictionary;", null);

                Log.d("SIZWA", cur.getCount() + "");

                if (cur.getCount() != 0) {
                    if (cur.moveToFirst()) {
                        do {
                            Word word = new Word();
                            strWord = cur.getString(cur.getColumnIndex("Word"));
                            strMeaning = cur.getString(cur.getColumnIndex("Meaning"));
                            Log.d("viewdd", "" + strWord);
                            word.setWord(strWord);
                            word.setMeaning(strMeaning);
                            randomWords.add(word);
                        } while (cur.moveToNext());
                    }
                }
                cur.close();
                db.close();
                dbAdapter.close();
            } catch (Exception ee) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(Integer integer) {

            // onPostExecute runs on the main thread once doInBackground has returned.
            Log.e(TAG, "onPostExecute: " + strWord);
            Log.e(TAG, "onPostExecute: " + strMeaning);

            // store the random word for the word-of-the-day notification
            SharedPreferences prefs = getSharedPreferences("word", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // If no row was read, both values are null, which putString treats as removing the
            // key, so MyReceiver falls back to its empty defaults.
            editor.putString("Word", strWord);
            editor.putString("Meaning", strMeaning);
            editor.apply();

        }
    }

    /**
     * Filled by RandomWordTask with the rows it reads and cleared at the start of each run.
     */
    ArrayList<Word> randomWords;

    /**
     * Database handle and cursor used only by RandomWordTask.
     */
    SQLiteDatabase db;
    Cursor cur = null;
}
