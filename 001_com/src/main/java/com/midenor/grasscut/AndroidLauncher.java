package com.midenor.grasscut;

import launcher.BaseActivity;

/** Launches the Android application. */
public class AndroidLauncher extends BaseActivity {

}
