/*
 * Binds a list of Media to rows inflated from media_item; the holder keeps each row's name and
 * type text views. Each bind sets a fresh click handler that passes that row's Media to the
 * MediaClickListener. The list is kept by reference, and getItemCount reads its size on every
 * call.
 */
package com.dalvotix.downloader.forsmule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.listener.MediaClickListener;
import com.dalvotix.downloader.forsmule.model.Media;

import java.util.ArrayList;

// Lists saved media by name and type; a tap on a row hands its item to the click listener.
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

	public ArrayList<Media> items;
	public MediaClickListener clickListener;

	public MediaAdapter(ArrayList<Media> items, MediaClickListener clickListener) {
		this.items = items;
		this.clickListener = clickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With attachToRoot false, the RecyclerView adds the row itself; the parent only supplies
		// layout params.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Final so the click handler captures the item bound now. A recycled holder gets a new
		// handler on its next bind, so a tap never reaches an item the row showed earlier.
		final Media media = items.get(position);
		holder.name.setText(media.getName());
		holder.type.setText(media.getType());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onClick(media);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView name;
		public TextView type;

		public ViewHolder(View view) {
			super(view);
			this.name = view.findViewById(R.id.name);
			this.type = view.findViewById(R.id.type);
		}
	}
}
