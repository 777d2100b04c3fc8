package com.galrovel.hairdash;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL and no GL thread: libGDX's Android graphics are told GL 2.0 is there, that
 * no extension is, and have nothing to tear down.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void destroy() {
    }

    @Implementation
    public boolean supportsExtension(String extension) {
        return false;
    }
}
