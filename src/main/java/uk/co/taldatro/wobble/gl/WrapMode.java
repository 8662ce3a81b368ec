/*
 * Maps texture wrap choices to GLES20 constants for glTexParameteri; DEFAULT gives clamp to edge.
 */
package uk.co.taldatro.wobble.gl;

import android.opengl.GLES20;

public enum WrapMode {
    CLAMP_TO_EDGE(GLES20.GL_CLAMP_TO_EDGE), MIRRORED_REPEAT(GLES20.GL_MIRRORED_REPEAT),
    REPEAT(GLES20.GL_REPEAT), DEFAULT(GLES20.GL_CLAMP_TO_EDGE);

    private final int glWrap;

    private WrapMode(int glWrap) {
        this.glWrap = glWrap;
    }

    protected int getGlWrap() {
        return glWrap;
    }
}
