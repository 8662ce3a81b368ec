package uk.co.taldatro.wobble.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One drawing pass: a shader program, its blend state and the layout of its interleaved float
 * vertices.
 */
public class Layer {
    final ShaderProgram program;
    final BlendState blendState = new BlendState(this);
    private final List<VertexAttribute> attributes = new ArrayList<>();
    private int stride;

    public Layer(ShaderProgram program) {
        this.program = program;
    }

    /**
     * Adds the next attribute of each vertex: count floats read by the shader input name.
     */
    public void addAttribute(String name, int count) {
        int size = count * Float.BYTES;
        attributes.add(new VertexAttribute(this, name, 0, DataType.FLOAT, count, false, size,
                program.getAttributeLocation(name)));
        stride += size;
        for (VertexAttribute attribute : attributes) {
            attribute.stride = stride;
        }
    }

    public void setBlending(BlendFactor srcFactor, BlendFactor dstFactor) {
        blendState.enabled = true;
        blendState.srcFactor = srcFactor;
        blendState.dstFactor = dstFactor;
    }

    /**
     * Makes this layer's program current; its uniforms can then be set before draw.
     */
    public void use() {
        GLES20.glUseProgram(program.programId);
    }

    /**
     * Draws vertexCount vertices from vertices with the given primitive mode.
     */
    public void draw(int mode, FloatBuffer vertices, int vertexCount) {
        if (blendState.enabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(blendState.srcFactor.getGlFactor(), blendState.dstFactor.getGlFactor());
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        int offset = 0;
        for (VertexAttribute attribute : attributes) {
            vertices.position(offset / Float.BYTES);
            GLES20.glEnableVertexAttribArray(attribute.location);
            GLES20.glVertexAttribPointer(attribute.location, attribute.count,
                    attribute.type.getGlType(), attribute.normalized, attribute.stride, vertices);
            offset += attribute.size;
        }
        vertices.position(0);
        GLES20.glDrawArrays(mode, 0, vertexCount);
        for (VertexAttribute attribute : attributes) {
            GLES20.glDisableVertexAttribArray(attribute.location);
        }
    }
}
