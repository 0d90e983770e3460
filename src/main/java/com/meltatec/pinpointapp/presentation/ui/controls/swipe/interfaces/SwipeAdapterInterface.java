/*
 * Declares two adapter calls: a layout id per position, and a change notice.
 */
package com.meltatec.pinpointapp.presentation.ui.controls.swipe.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();

}
