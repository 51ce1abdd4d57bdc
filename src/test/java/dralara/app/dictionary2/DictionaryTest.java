/*
 * Drives MainActivity under Robolectric against the dictionary database from the assets and checks
 * the start screen: the first page, paging by scrolling to the last row until all 102 words are
 * loaded, the scroll-to-top button, search in either language, and opening a word. Each test gets
 * a fresh activity, and list data is read through WordListFragment's static adapter.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen: the dictionary list, its paging, search and the word screen. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so the list is laid out
        // before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    RecyclerView list() {
        return activity.findViewById(R.id.word_list);
    }

    void search(String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.nav_search).getActionView()).setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsDictionaryAlphabeticallyAndPagesToItsEnd() {
        RecyclerView list = list();
        list.scrollBy(0, 10);
        // a page is loaded only once its last row shows
        assertEquals(DBManager.LIMIT, list.getAdapter().getItemCount());
        assertEquals("Able", WordListFragment.adapter.data_list.get(0).getWord());
        assertEquals("Accept", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("सलाह", WordListFragment.adapter.data_list.get(2).getMeaning());
        // A one-element array lets the anonymous observer add to a count the test reads
        // afterwards; it starts at the 50 rows already there.
        int[] announced = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced[0] += itemCount;
            }
        });
        // Pages of 50 reach 100 and then 102 after two jumps; the later jumps hit the end and must
        // add nothing.
        for (int i = 0; i < 4; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 102 words: the last page holds two, and the list announces only those
        assertEquals(102, list.getAdapter().getItemCount());
        assertEquals("Young", WordListFragment.adapter.data_list.get(101).getWord());
        // announced began at 50, so reaching 102 means the reported inserts were 50 and 2 and no
        // more.
        assertEquals(102, announced[0]);
    }

    @Test
    public void scrollToTopShowsOnceFirstRowLeavesAndJumpsBack() {
        View scrollToTop = activity.findViewById(R.id.scrollToTop);
        assertEquals(View.GONE, scrollToTop.getVisibility());
        list().scrollBy(0, 2000);
        assertEquals(View.VISIBLE, scrollToTop.getVisibility());
        scrollToTop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the jump, the first laid-out child is adapter position 0.
        assertEquals(0, list().getChildAdapterPosition(list().getChildAt(0)));
        assertEquals(View.GONE, scrollToTop.getVisibility());
    }

    @Test
    public void searchMatchesEnglishOrHindiAndClearingRestoresList() {
        // Both words starting with "bo" come back, in alphabetical order.
        search("bo");
        assertEquals(2, WordListFragment.adapter.getItemCount());
        assertEquals("Boat", WordListFragment.adapter.data_list.get(0).getWord());
        assertEquals("Book", WordListFragment.adapter.data_list.get(1).getWord());
        // A query in Devanagari switches the search to the meaning column.
        search("पा");
        assertTrue(MainActivity.isSecondLanguage);
        assertEquals(1, WordListFragment.adapter.getItemCount());
        assertEquals("Water", WordListFragment.adapter.data_list.get(0).getWord());
        // Clearing the query brings back the paged dictionary, so at least one full page shows
        // again.
        search("");
        assertFalse(MainActivity.isSecondLanguage);
        assertEquals("Able", WordListFragment.adapter.data_list.get(0).getWord());
        assertTrue(WordListFragment.adapter.getItemCount() >= DBManager.LIMIT);
    }

    @Test
    public void tappingWordOpensItsScreen() {
        list().getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Afraid", ((TextView) detail.findViewById(R.id.txt_word)).getText().toString());
        assertEquals("डरा हुआ", ((TextView) detail.findViewById(R.id.txt_meaning)).getText().toString());
        // A word from the shipped database has no delete button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_del).getVisibility());
    }
}
