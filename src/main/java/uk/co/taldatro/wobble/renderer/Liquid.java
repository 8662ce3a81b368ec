package uk.co.taldatro.wobble.renderer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import uk.co.taldatro.wobble.gl.BlendFactor;
import uk.co.taldatro.wobble.gl.Layer;
import uk.co.taldatro.wobble.gl.ShaderProgram;

/**
 * The body of liquid: a row of columns whose heights, as a share of the screen height, are pulled
 * toward a surface level against gravity, pass ripples on to their neighbours and lose speed over
 * time.
 */
class Liquid {
    static final int COLUMNS = 48;
    /** Rest height of the surface, as a share of the screen height. */
    static final float LEVEL = 0.5f;

    private static final float STIFFNESS = 40f;
    private static final float SPREAD = 2000f;
    private static final float DAMPING = 2f;
    private static final float STEP = 1f / 120f;
    private static final float TOUCH_SPEED = 1.5f;
    private static final float TOUCH_WIDTH = 0.06f;

    private static final String VERTEX_SHADER =
            "attribute vec2 a_Position;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(a_Position, 0.0, 1.0);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform vec4 u_Color;\n"
            + "void main() {\n"
            + "  gl_FragColor = u_Color;\n"
            + "}\n";

    final float[] heights = new float[COLUMNS];
    final float[] speeds = new float[COLUMNS];
    private final float[] offsets = new float[COLUMNS];
    /** Rise of the level surface across the whole width, as a share of the screen height. */
    private float slope = 0f;
    private float unstepped = 0f;

    private final FloatBuffer vertices = ByteBuffer.allocateDirect(COLUMNS * 4 * Float.BYTES)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private ShaderProgram program;
    private Layer layer;

    Liquid() {
        Arrays.fill(heights, LEVEL);
    }

    /**
     * Levels the surface against an accelerometer reading in screen axes (x right, y up): it
     * rises toward the lower side. aspect is the screen's width over its height.
     */
    void tilt(float accelerationX, float accelerationY, float aspect) {
        float rise = -accelerationX / Math.max(accelerationY, 1f) * aspect;
        slope = Math.max(-2 * LEVEL, Math.min(2 * LEVEL, rise));
    }

    /**
     * Pushes the surface down around x, a share of the screen width.
     */
    void touch(float x) {
        for (int i = 0; i < COLUMNS; i++) {
            float distance = (position(i) - x) / TOUCH_WIDTH;
            speeds[i] -= TOUCH_SPEED * (float) Math.exp(-distance * distance);
        }
    }

    void step(float seconds) {
        unstepped += seconds;
        while (unstepped >= STEP) {
            unstepped -= STEP;
            for (int i = 0; i < COLUMNS; i++) {
                offsets[i] = heights[i] - (LEVEL + slope * (position(i) - 0.5f));
            }
            for (int i = 0; i < COLUMNS; i++) {
                float neighbours = offsets[Math.max(i - 1, 0)] + offsets[Math.min(i + 1, COLUMNS - 1)];
                float force = -STIFFNESS * offsets[i] + SPREAD * (neighbours - 2 * offsets[i])
                        - DAMPING * speeds[i];
                speeds[i] += force * STEP;
            }
            for (int i = 0; i < COLUMNS; i++) {
                heights[i] += speeds[i] * STEP;
            }
        }
    }

    private static float position(int column) {
        return (float) column / (COLUMNS - 1);
    }

    /**
     * Needs the GL context of the thread that draws.
     */
    void createLayer() {
        program = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        layer = new Layer(program);
        layer.addAttribute("a_Position", 2);
        layer.setBlending(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Fills from the bottom of the screen up to the surface, semi-transparent over what is drawn.
     */
    void draw() {
        vertices.clear();
        for (int i = 0; i < COLUMNS; i++) {
            float x = 2 * position(i) - 1;
            vertices.put(x).put(-1f).put(x).put(2 * heights[i] - 1);
        }
        layer.use();
        program.setUniform("u_Color", 0.35f, 0.75f, 1f, 0.6f);
        layer.draw(GLES20.GL_TRIANGLE_STRIP, vertices, COLUMNS * 2);
    }
}
