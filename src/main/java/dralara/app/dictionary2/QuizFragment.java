/*
 * Runs a ten-question multiple-choice round in one view: each question draws four random words,
 * takes the first as the answer, shuffles them and shows their meanings on the four option
 * buttons. question and score live in the fragment and advance in one shared click handler until
 * QUESTIONS is reached, when the score replaces the prompt and the play-again button appears.
 */
package dralara.app.dictionary2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A round of ten questions: a random word and four meanings, one of them right.
 */
public class QuizFragment extends Fragment {

    static final int QUESTIONS = 10;
    static final int OPTIONS = 4;
    int question;
    int score;
    Word answer;
    TextView txt_question;
    ViewGroup options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        txt_question = view.findViewById(R.id.txt_question);
        options = view.findViewById(R.id.options);
        // The options group must hold at least OPTIONS children, each a Button.
        for (int i = 0; i < OPTIONS; i++) {
            options.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A choice is judged by its meaning text, not by word id.
                    boolean right = ((Button) v).getText().toString().equals(answer.getMeaning());
                    if (right)
                        score++;
                    Toast.makeText(getContext(), right ? "Right!" : "Wrong! " + answer.getWord() + " : " + answer.getMeaning(), Toast.LENGTH_SHORT).show();
                    question++;
                    // After the tenth answer question is 10 and the round ends; seven right
                    // answers show "Score : 7 / 10".
                    if (question < QUESTIONS) {
                        showQuestion();
                    } else {
                        txt_question.setText("Score : " + score + " / " + QUESTIONS);
                        options.setVisibility(View.GONE);
                        view.findViewById(R.id.btn_play_again).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        showQuestion();
        return view;
    }

    private void showQuestion() {
        ArrayList<Word> words = MainActivity.dbManager.getRandomWords(OPTIONS);
        // The answer is taken before the shuffle, which then hides its place among the buttons.
        answer = words.get(0);
        txt_question.setText((question + 1) + ". " + answer.getWord());
        Collections.shuffle(words);
        for (int i = 0; i < OPTIONS; i++) {
            ((Button) options.getChildAt(i)).setText(words.get(i).getMeaning());
        }
    }
}
