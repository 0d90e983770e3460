package com.meltatec.pinpointapp.presentation.ui.controls.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.pinpointapp.presentation.ui.controls.swipe.interfaces.SwipeAdapterInterface;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout; subclasses name its id per position.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeAdapterInterface {

    @Override
    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

}
