/*
 * Displays a list of tag strings, one text view per row, and shows a null list as empty.
 */
package com.meltara.speech.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import java.util.List;

public class LiveTagAdapter extends RecyclerView.Adapter {

    public List<String> tags;


    public LiveTagAdapter(List<String> tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent but not attached, so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xlx_voice_layout_live_tag, viewGroup, false);
        LiveTagViewHolder liveTagViewHolder = new LiveTagViewHolder(view);
        return liveTagViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LiveTagViewHolder holder = (LiveTagViewHolder) viewHolder;
        // A null tag shows as empty text, because TextView treats null as empty.
        holder.tagText.setText(this.tags.get(i));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at call time; the list is held by reference, so
        // changes to it need a notify call to appear.
        return this.tags == null ? 0 : this.tags.size();
    }

    public class LiveTagViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText;

        public LiveTagViewHolder(@NonNull View itemView) {
            super(itemView);
            // The tag view is looked up once per holder, so each bind only sets text.
            tagText = (TextView) itemView.findViewById(R.id.xlx_voice_tv_tag);

        }

    }

}
