package uk.co.taldatro.wobble.render;

import android.opengl.GLES20;

import uk.co.taldatro.wobble.gl.Layer;
import uk.co.taldatro.wobble.gl.ShaderProgram;
import uk.co.taldatro.wobble.gl.Texture;

/**
 * Draws a texture over a rectangle given in clip space. Needs a current GL context.
 */
public class SpriteRenderer {
    private static final String VERTEX_SHADER =
            "uniform vec4 u_Rect;\n"
            + "attribute vec2 a_Position;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n"
            + "  v_TexCoord = a_Position;\n"
            + "  gl_Position = vec4(mix(u_Rect.xy, u_Rect.zw, a_Position), 0.0, 1.0);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n"
            + "}\n";

    private final ShaderProgram program = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    private final Layer layer = new Layer(program);

    public SpriteRenderer() {
        layer.addAttribute("a_Position", 2);
    }

    /**
     * mesh spans the unit square, which is stretched over (x1, y1) to (x2, y2); the texture's
     * bottom row lands at y1.
     */
    public void draw(Texture texture, Mesh mesh, float x1, float y1, float x2, float y2) {
        layer.use();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
        program.setUniform("u_Rect", x1, y1, x2, y2);
        layer.draw(mesh.mode, mesh.vertices, mesh.vertexCount);
    }
}
