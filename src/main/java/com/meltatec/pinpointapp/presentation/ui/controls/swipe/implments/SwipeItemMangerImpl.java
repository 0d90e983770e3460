package com.meltatec.pinpointapp.presentation.ui.controls.swipe.implments;

import android.view.View;

import com.meltatec.pinpointapp.presentation.ui.controls.swipe.SwipeLayout;
import com.meltatec.pinpointapp.presentation.ui.controls.swipe.interfaces.SwipeAdapterInterface;
import com.meltatec.pinpointapp.presentation.ui.controls.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open/closed state of an adapter's swipe rows by position, so a rebound row shows the
 * state of its position. In Single mode opening a row closes every other one.
 */
public class SwipeItemMangerImpl {

    private final SwipeAdapterInterface swipeAdapter;
    private final Attributes.Mode mode = Attributes.Mode.Single;

    private final Set<Integer> openPositions = new HashSet<>();

    /**
     * Each row layout seen so far with the position it was last bound to.
     */
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapter) {
        this.swipeAdapter = swipeAdapter;
    }

    /**
     * Ties the SwipeLayout in itemView (found by the adapter's id for the position) to position.
     */
    public void bind(View itemView, int position) {
        int resId = swipeAdapter.getSwipeLayoutResourceId(position);
        View found = itemView.findViewById(resId);
        if (!(found instanceof SwipeLayout)) {
            throw new IllegalStateException("No SwipeLayout with the swipe layout id in the row view");
        }
        SwipeLayout layout = (SwipeLayout) found;
        shownLayouts.put(layout, position);

        // The state is restored without the listener, so it changes no record.
        layout.setSwipeListener(null);
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
        layout.setSwipeListener(new PositionListener(position));
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        for (Map.Entry<SwipeLayout, Integer> entry : shownLayouts.entrySet()) {
            if (entry.getValue() == position) {
                entry.getKey().close();
            }
        }
    }

    private void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts.keySet()) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        private final int position;

        PositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            switch (mode) {
                case Single:
                    openPositions.clear();
                    closeAllExcept(layout);
                    break;
                case Multiple:
                    break;
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
