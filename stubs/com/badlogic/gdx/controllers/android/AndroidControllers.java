package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.ControllerManagerStub;

/**
 * Stand-in for gdx-controllers' Android backend (com.badlogic.gdx.controllers.android
 * .AndroidControllers), the controller manager gdx-controllers' Controllers creates on Android.
 * Game controllers are devices; none is ever connected here.
 */
public class AndroidControllers extends ControllerManagerStub {
}
