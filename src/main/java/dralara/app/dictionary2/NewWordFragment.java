/*
 * One fragment serves two screens chosen by isNewWord, which has to be set before onCreateView
 * runs: the settings layout is returned with no listeners wired here, and the add-word form gets a
 * save handler that checks both fields and writes through MainActivity's shared DBManager.
 */
package dralara.app.dictionary2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The form that adds a word to the dictionary, or with isNewWord false the settings, whose
 * buttons call MainActivity's handlers through android:onClick.
 */
public class NewWordFragment extends Fragment {

    public boolean isNewWord = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With isNewWord false nothing below runs, so the settings screen needs none of the form's
        // views.
        if (!isNewWord)
            return inflater.inflate(R.layout.fragment_settings, container, false);
        View view = inflater.inflate(R.layout.fragment_new_word, container, false);
        EditText edt_word = view.findViewById(R.id.edt_word);
        EditText edt_meaning = view.findViewById(R.id.edt_meaning);
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = edt_word.getText().toString().trim();
                String meaning = edt_meaning.getText().toString().trim();
                // Trimming first means input of only spaces, such as " ", counts as empty and is
                // refused with a toast.
                if (word.isEmpty() || meaning.isEmpty()) {
                    Toast.makeText(getContext(), "Enter the word and its meaning", Toast.LENGTH_SHORT).show();
                    return;
                }
                MainActivity.dbManager.addWord(word, meaning);
                // Fields are cleared only after an insert, so a refused entry keeps what was
                // typed.
                edt_word.setText("");
                edt_meaning.setText("");
                Toast.makeText(getContext(), "Word Added", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
