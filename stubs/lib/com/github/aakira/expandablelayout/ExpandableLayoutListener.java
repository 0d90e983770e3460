// Stand-in for aakira ExpandableLayout's listener (library not served here): told before a layout
// opens or closes and after it has opened or closed.
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
