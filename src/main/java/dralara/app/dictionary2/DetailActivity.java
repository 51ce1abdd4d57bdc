/*
 * Shows one dictionary entry passed in through the launching intent and lets the user mark it as a
 * favourite, delete it when the user added it, share it as plain text or hear it spoken. It relies
 * on MainActivity's static members: the preferences pick the theme, and the database manager
 * answers the favourite check, records the visit in history and applies favourite and delete
 * changes. One TextToSpeech engine is created in onCreate, stopped in onStop and shut down in
 * onDestroy, and speak uses it for both the word and its meaning.
 */
package dralara.app.dictionary2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class DetailActivity extends AppCompatActivity {
    TextToSpeech tts;
    /**
     * Intent extra key under which the caller puts the Serializable Word that onCreate reads back.
     */
    static String EXTRA_DETAILS = "details";
    TextView txt_meaning;
    TextView txt_word;
    ImageView img_fav;
    /**
     * Mirrors whether the word is in the favourites table; toggleFav flips it after each database
     * change so the icon and the table stay in step.
     */
    boolean isFav;

    Word word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it, and
        // MainActivity.onCreate must have run first so the static preferences exist.
        setTheme(MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_detail);
        initTts();

        Intent intent = getIntent();
        AdsManager.showBannerAd(this);
        // Every later step calls methods on this Word, so the extra has to be present in the
        // intent.
        word = (Word) intent.getSerializableExtra(EXTRA_DETAILS);
        isFav = MainActivity.dbManager.checkFav(word.getId());
        txt_meaning = findViewById(R.id.txt_meaning);
        txt_word = findViewById(R.id.txt_word);
        img_fav = findViewById(R.id.img_fav);
        txt_word.setText(word.getWord());
        txt_meaning.setText(word.getMeaning());

        // Only the filled icon is set here; for a non-favourite the layout's own image stays.
        if (isFav)
            img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);

        // The delete button is shown only for words the user added.
        if (word.isUserAdded())
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);

        // record the opened word in the history table
        MainActivity.dbManager.addTo(word.getId(), true);
        AdsManager.showNext(this, () -> {
        });

    }

    public void toggleFav(View view) {
        if (isFav) {
            // The false argument selects the favourites table, as the true in onCreate selects
            // history.
            MainActivity.dbManager.removeFrom(word.getId(), false);
            img_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            MainActivity.dbManager.addTo(word.getId(), false);
            img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        isFav = !isFav;

    }

    public void removeWord(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Deleting Word")
                .setMessage("This Word Will get Removed")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the row is deleted, the back press leaves this screen so the
                        // removed word is no longer shown.
                        MainActivity.dbManager.removeWord(word.getId());
                        dialog.cancel();
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void shareWord(View view) {
        String text = "Word :" + word.getWord() + "\nMeaning :" + word.getMeaning() + "\n\n" + getString(R.string.sharing_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void initTts() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The language result is checked once at start-up; on missing or unsupported
                    // data only a toast appears, and speak still calls the engine.
                    int result = tts.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), "Not Supported", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void speak(View view) {
        // QUEUE_FLUSH drops anything still queued before the word, then the language switches to
        // the locale named by a string resource and QUEUE_ADD appends the meaning after the word.
        tts.setLanguage(Locale.US);
        tts.speak(txt_word.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
        tts.setLanguage(new Locale(getString(R.string.tts_locale)));
        tts.speak(txt_meaning.getText().toString(), TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Speech stops once the activity leaves the screen, and onDestroy later releases the
        // engine itself.
        tts.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tts.shutdown();
    }


}
