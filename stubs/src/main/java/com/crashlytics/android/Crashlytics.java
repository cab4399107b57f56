// Stand-in for Crashlytics, the crash reporting kit that AppController hands to Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
