/*
 * Shows a paged list of dictionary words in a RecyclerView, loaded from MainActivity.dbManager
 * according to the static type flag: all words, history or favourites. onCreateView builds the
 * adapter from the first page, and the scroll listener appends further pages through populateList
 * as the last row comes into view. The same listener shows or hides the scroll-to-top button. For
 * the history and favourites types, the clear button opens a confirm dialog that empties the table
 * and the list, and onStart reloads favourites from the start.
 */
package dralara.app.dictionary2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class WordListFragment extends Fragment {

    static final int TYPE_NONE = 0;
    static final int TYPE_HISTORY = 1;
    static final int TYPE_FAV = 2;

    /**
     * Selects which query populateList runs; being static, it is shared by every instance and is
     * read both when the view is created and in onStart.
     */
    public static int type = TYPE_NONE;
    public static RecyclerAdapter adapter;
    public static TextView nodata;
    LinearLayoutManager manager;
    RecyclerView word_view;
    FloatingActionButton scrollToTop;

    public WordListFragment() {
        // Required empty public constructor
    }

    @Override
    public
    View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_word_list, container, false);
        scrollToTop = view.findViewById(R.id.scrollToTop);
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPosition(0);
            }
        });
        word_view = view.findViewById(R.id.word_list);
        // The cast requires the layout to give word_list a LinearLayoutManager, since the scroll
        // listener calls its findFirst and findLastVisibleItemPosition methods.
        manager = (LinearLayoutManager) word_view.getLayoutManager();
        adapter = new RecyclerAdapter(getContext(), populateList(0));
        word_view.setAdapter(adapter);
        word_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int pos = manager.findFirstVisibleItemPosition();
                // The button appears once the first row has scrolled out of view (first visible
                // position 1 or more) and hides again at the top.
                if(pos>=1){
                    toggleScroller(true);
                }else{
                    toggleScroller(false);
                }

                // Load the next page once the last row of a full page is shown
                int itemCount = manager.getItemCount();
                // The next page is fetched from the current count and appended there. itemCount is also
                // the insert position, so with LIMIT 50 and 50 rows the next page lands at 50.
                if(itemCount>=DBManager.LIMIT && manager.findLastVisibleItemPosition() == itemCount - 1) {
                        ArrayList<Word> page = populateList(itemCount);
                        adapter.data_list.addAll(page);
                        adapter.notifyItemRangeInserted(itemCount, page.size());
                }

            }
        });
        FloatingActionButton clear_btn = view.findViewById(R.id.clear_btn);
        nodata = view.findViewById(R.id.no_data);
        // In the plain word list neither the clear listener nor the empty message is set. For the
        // other types, the listener is attached only if the first page returned rows; otherwise
        // the no-data text is shown instead.
        if (type != TYPE_NONE) {
            if (adapter.getItemCount() > 0) {
                clear_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearData(v);
                    }

                });
            } else {
                nodata.setText("No Data Found");
                nodata.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private void clearData(final View v) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_history_delete);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView no = dialog.findViewById(R.id.tx_no);
        TextView yes = dialog.findViewById(R.id.tx_yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true for history and false for favourites, the same flag populateList
                // passes to getWords for each type.
                MainActivity.dbManager.clearTable(type == TYPE_HISTORY);
                adapter.data_list.clear();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void toggleScroller(boolean show){
        if(show){
            scrollToTop.setVisibility(View.VISIBLE);
        }else{
            scrollToTop.setVisibility(View.GONE);
        }
    }

    /**
     * offset is the number of rows already loaded, for example 0 for the first page or 50 for the
     * second. Each type maps to one getWords call, and any other value of type returns null.
     */
    public static ArrayList<Word> populateList(int offset) {
        switch (type) {
            case TYPE_NONE:
                return MainActivity.dbManager.getWords(offset);
            case TYPE_HISTORY:
                return MainActivity.dbManager.getWords(true,offset);
            case TYPE_FAV:
                return MainActivity.dbManager.getWords(false,offset);
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart and sets the static adapter used here. The favourites
        // list is replaced with only its first page from offset 0, and the scroll button is hidden
        // when that page is empty.
        if (type == TYPE_FAV) {
            adapter.data_list.clear();
            adapter.data_list = populateList(0);
            adapter.notifyDataSetChanged();
            if (adapter.data_list.size() == 0) {
                toggleScroller(false);
            }
        }
    }

}
