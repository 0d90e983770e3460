/*
 * Shows autocomplete predictions in a dropdown and narrows them by prefix as the user types. The
 * constructor snapshots the starting predictions into originalList. On a worker thread,
 * performFiltering builds suggestionsList from that snapshot, and publishResults then swaps the
 * adapter's displayed items for it. getView binds each displayed item's description to tvItemName.
 */
package com.meltatec.pinpointapp.presentation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.meltatec.pinpointapp.R;
import com.meltatec.pinpointapp.data.network.response.GAutocompletePredictionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GeofenceSearchAdapter extends ArrayAdapter<GAutocompletePredictionResponse> {

    private List<GAutocompletePredictionResponse> suggestionsList;
    private List<GAutocompletePredictionResponse> originalList;
    public GeofenceSearchAdapter(Context context, List<GAutocompletePredictionResponse> list) {
        super(context, R.layout.item_dropdown_search, list);
        // A copy is needed because ArrayAdapter keeps the passed list as its own storage and
        // clear() in publishResults empties it. Later changes to the caller's list are not seen by
        // the filter.
        originalList = new ArrayList<>(list);
        suggestionsList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GAutocompletePredictionResponse predictionResponse = getItem(position);

        // Reuses a recycled row when one is passed; otherwise inflates item_dropdown_search
        // without attaching it, since the list view adds the row itself.
        if(convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dropdown_search, parent, false);
        TextView tvName = convertView.findViewById(R.id.tvItemName);

        if(predictionResponse!=null) tvName.setText(predictionResponse.getDescription());

        return  convertView;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    private Filter myFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Text placed in the input when a suggestion is picked; the cast means every value the
            // filter publishes must be a GAutocompletePredictionResponse.
            return ((GAutocompletePredictionResponse)resultValue).getDescription();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A new list each pass: the one published last stays as it was.
            suggestionsList = new ArrayList<>();
            FilterResults filterResults = new FilterResults();

            // A null or empty query republishes the whole snapshot.
            if(charSequence == null || charSequence.length() == 0) {
                suggestionsList.addAll(originalList);
            } else {
                // Query and descriptions are both lowercased and trimmed, so matching ignores case
                // and outer spaces. For example, " Par" becomes "par" and matches "Paris, France",
                // but not "Lyon, Paris", since only prefixes count.
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for(GAutocompletePredictionResponse predictionResponse : originalList) {
                    // A prediction with a null description throws NullPointerException here, which
                    // ends this filtering pass.
                    if(Objects.requireNonNull(predictionResponse.getDescription()).toLowerCase().trim().startsWith(filterPattern)) {
                        suggestionsList.add(predictionResponse);
                    }
                }
            }

            filterResults.values = suggestionsList;
            filterResults.count = suggestionsList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread and replaces the shown items with the published list; the raw
            // List cast is needed because values is typed Object.
            clear();
            addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };
}
