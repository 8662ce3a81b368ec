package uk.co.taldatro.wobble.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Interleaved float vertices in native order, drawn with one primitive mode. Needs no GL context.
 */
public class Mesh {
    final FloatBuffer vertices;
    final int vertexCount;
    final int mode;

    public Mesh(int mode, int floatsPerVertex, float... data) {
        this.mode = mode;
        vertexCount = data.length / floatsPerVertex;
        vertices = ByteBuffer.allocateDirect(data.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(data).position(0);
    }

    /**
     * The unit square from (0, 0) to (1, 1) as a triangle strip of x, y per vertex.
     */
    static Mesh unitQuad() {
        return new Mesh(GLES20.GL_TRIANGLE_STRIP, 2, 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    }
}
