/*
 * Shows guide materials as a list of images, each row loading one source into a rounded image view
 * through the shared image loader. A material type of "2" selects the GIF path, and every other
 * value takes the still-image path. The adapter keeps the parent's context from holder creation
 * and uses it for every load.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardExperienceGuideMaterial;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.List;

import app.speech.util.ImageLoader;

public class ExperienceGuideAdapter extends RecyclerView.Adapter {

    public List<MultipleRewardExperienceGuideMaterial> materials;

    public Context context;


    public ExperienceGuideAdapter(List<MultipleRewardExperienceGuideMaterial> materials) {
        this.materials = materials;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stored for image loading in onBindViewHolder and overwritten each time a holder is
        // created.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xlx_voice_layout_experience_guide, viewGroup, false);
        ExperienceGuideAdapter.ExperienceGuideViewHolder experienceGuideViewHolder = new ExperienceGuideAdapter.ExperienceGuideViewHolder(view);
        return experienceGuideViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ExperienceGuideAdapter.ExperienceGuideViewHolder holder = (ExperienceGuideAdapter.ExperienceGuideViewHolder) viewHolder;
        MultipleRewardExperienceGuideMaterial guideMaterial = this.materials.get(i);
        // The type string must be non-null because equals is called on it, so a null type throws
        // NullPointerException. For example, type "1" loads as a still image.
        if (guideMaterial.getMaterialType().equals("2")) {
            ImageLoader.getInstance().loadGifImage(this.context, guideMaterial.getMaterialSrc(), holder.posterView);
        } else {
            ImageLoader.getInstance().loadImage(this.context, guideMaterial.getMaterialSrc(), holder.posterView);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so no bind is requested.
        return this.materials == null ? 0 : this.materials.size();
    }

    public class ExperienceGuideViewHolder extends RecyclerView.ViewHolder {

        public XzVoiceRoundImageView posterView;

        public ExperienceGuideViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = (XzVoiceRoundImageView) itemView.findViewById(R.id.xlx_voice_detail_ad_poster);
        }
    }
}
