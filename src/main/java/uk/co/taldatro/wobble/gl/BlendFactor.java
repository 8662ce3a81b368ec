package uk.co.taldatro.wobble.gl;

import android.opengl.GLES20;

/**
 * Maps blend factors to their GLES20 constants.
 */
public enum BlendFactor {
    ZERO(GLES20.GL_ZERO), ONE(GLES20.GL_ONE),
    SRC_ALPHA(GLES20.GL_SRC_ALPHA), ONE_MINUS_SRC_ALPHA(GLES20.GL_ONE_MINUS_SRC_ALPHA);

    private final int glFactor;

    private BlendFactor(int glFactor) {
        this.glFactor = glFactor;
    }

    protected int getGlFactor() {
        return glFactor;
    }
}
