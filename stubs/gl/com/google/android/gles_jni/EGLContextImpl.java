package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL stand-in (a device driver: not rebuilt), test class path only, before android-all's copy.
 * EGL10's static initializer builds EGL_NO_CONTEXT = new EGLContextImpl(0); the real one creates a
 * GLImpl, whose static initializer is native. EGL10 is a javax.* class, which Robolectric never loads into its sandbox, so EGL10 and
 * everything it references come uninstrumented from android-all: UnsatisfiedLinkError.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
