package uk.co.taldatro.wobble.render;

/**
 * A renderer's drawing state, made on its GL thread once the surface exists.
 */
public class RenderContext {
    public static final Mesh quadMesh = Mesh.unitQuad();

    public final SpriteRenderer spriteRenderer = new SpriteRenderer();
}
