/*
 * Holds one dictionary entry, its database id, word, meaning and whether the user added it, and is
 * Serializable so it can travel whole in an intent extra.
 */
package dralara.app.dictionary2;

import java.io.Serializable;

public class Word implements Serializable {
    private int id;
    private String word;
    private String meaning;
    /**
     * True for rows whose UserAdded column is 1.
     */
    private boolean userAdded;

    public Word() {
    }

    public Word(int id, String word, String meaning, boolean userAdded) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.userAdded = userAdded;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isUserAdded() {
        return userAdded;
    }
}
