/*
 * Holds a nested two-value Mode enum, Single or Multiple.
 */
package com.meltatec.pinpointapp.presentation.ui.controls.swipe.util;

public class Attributes {

    public enum Mode{
        Single,Multiple;
    }

}
