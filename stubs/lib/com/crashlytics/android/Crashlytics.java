// Stand-in for Crashlytics (com.crashlytics.android, the crash-report service's kit): a kit handed to
// Fabric.with that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
