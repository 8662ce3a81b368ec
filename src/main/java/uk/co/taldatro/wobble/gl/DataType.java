/*
 * Maps each vertex component type to its GLES20 type constant, which getGlType returns for use in
 * GL calls.
 */
package uk.co.taldatro.wobble.gl;

import android.opengl.GLES20;

public enum DataType {
    BYTE(GLES20.GL_BYTE), UNSIGNED_BYTE(GLES20.GL_UNSIGNED_BYTE),
    SHORT(GLES20.GL_SHORT), UNSIGNED_SHORT(GLES20.GL_UNSIGNED_SHORT),
    FIXED(GLES20.GL_FIXED), FLOAT(GLES20.GL_FLOAT);

    private final int glType;

    private DataType(int glType) {
        this.glType = glType;
    }

    protected int getGlType() {
        return glType;
    }
}
