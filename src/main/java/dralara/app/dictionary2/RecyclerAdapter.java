/*
 * Shows a list of Word objects in rows built from Android's two-line item layout, word on top and
 * meaning below, and opens DetailActivity with the tapped Word as a Serializable extra. data_list
 * is public and read at each bind, so whoever changes it must notify the adapter for rows to
 * update.
 */
package dralara.app.dictionary2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private final Context context;
    public ArrayList<Word> data_list;

    public RecyclerAdapter(Context context, ArrayList<Word> data_list) {
        this.context = context;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Word word = data_list.get(position);
        holder.txt_word.setText(word.getWord());
        holder.txt_meaning.setText(word.getMeaning());
        // Holders are reused, so a new listener is set at each bind and captures the Word now
        // shown in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.EXTRA_DETAILS, word);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_word;
        TextView txt_meaning;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            txt_word = itemView.findViewById(android.R.id.text1);
            txt_meaning = itemView.findViewById(android.R.id.text2);
        }
    }
}
