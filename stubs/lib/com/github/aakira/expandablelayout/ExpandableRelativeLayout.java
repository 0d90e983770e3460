// Stand-in for aakira ExpandableLayout's ExpandableRelativeLayout (library not served here): a
// RelativeLayout that opens, closes and toggles, telling its listener (see Expansion). It starts closed
// and reads no XML attributes of its own.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private final Expansion expansion;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expansion = new Expansion(this);
    }

    public boolean isExpanded() {
        return expansion.isExpanded();
    }

    public void setListener(ExpandableLayoutListener listener) {
        expansion.setListener(listener);
    }

    public void toggle() {
        expansion.toggle();
    }

    public void collapse() {
        expansion.collapse();
    }
}
