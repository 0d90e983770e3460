// Stand-in part of aakira ExpandableLayout (library not served here): the open/closed state shared by
// ExpandableLinearLayout and ExpandableRelativeLayout. A closed layout is GONE, an open one VISIBLE;
// the listener hears onPreOpen/onPreClose before the change and onOpened/onClosed once the layout has
// been laid out again.
package com.github.aakira.expandablelayout;

import android.view.View;

final class Expansion {

    private final View layout;
    private boolean expanded;
    private ExpandableLayoutListener listener;

    /** Layouts start closed. */
    Expansion(View layout) {
        this.layout = layout;
        layout.setVisibility(View.GONE);
    }

    boolean isExpanded() {
        return expanded;
    }

    void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    void initLayout() {
        layout.requestLayout();
    }

    void toggle() {
        if (expanded) collapse();
        else expand();
    }

    void expand() {
        if (expanded) return;
        expanded = true;
        final ExpandableLayoutListener l = listener;
        if (l != null) l.onPreOpen();
        layout.setVisibility(View.VISIBLE);
        layout.requestLayout();
        if (l != null) layout.post(l::onOpened);
    }

    void collapse() {
        if (!expanded) return;
        expanded = false;
        final ExpandableLayoutListener l = listener;
        if (l != null) l.onPreClose();
        layout.setVisibility(View.GONE);
        if (l != null) layout.post(l::onClosed);
    }
}
