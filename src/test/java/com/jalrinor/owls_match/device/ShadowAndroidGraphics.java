package com.jalrinor.owls_match.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stands in for the device's EGL check: the host has no OpenGL driver, GlStandIn answers for it.
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Always true, so the backend takes the GL20 path without probing EGL.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
