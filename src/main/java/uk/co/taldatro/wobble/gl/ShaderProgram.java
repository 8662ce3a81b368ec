package uk.co.taldatro.wobble.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A linked vertex and fragment shader pair with its active uniforms. Needs a current GL context.
 */
public class ShaderProgram {
    final int programId;
    private final Map<String, Uniform> uniforms = new HashMap<>();

    public ShaderProgram(String vertexSource, String fragmentSource) {
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(programId, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(programId);

        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("ShaderProgram", "Link failed: " + GLES20.glGetProgramInfoLog(programId));
        }

        int[] count = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_UNIFORMS, count, 0);
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            String name = GLES20.glGetActiveUniform(programId, i, size, 0, type, 0);
            uniforms.put(name, new Uniform(this, name,
                    GLES20.glGetUniformLocation(programId, name), type[0], size[0]));
        }
    }

    private static int compile(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("ShaderProgram", "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    int getAttributeLocation(String name) {
        return GLES20.glGetAttribLocation(programId, name);
    }

    /**
     * Sets a vec4 uniform; the program must be in use. A name that isn't an active uniform is only
     * logged.
     */
    public void setUniform(String name, float x, float y, float z, float w) {
        Uniform uniform = uniforms.get(name);
        if (uniform == null) {
            Log.e("ShaderProgram", "No active uniform " + name);
            return;
        }
        GLES20.glUniform4f(uniform.location, x, y, z, w);
    }
}
