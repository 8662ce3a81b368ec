package uk.co.taldatro.wobble.gl;

/** Stores state for GL blending. */
class BlendState {
    /** The Layer */
    final Layer layer;

    /** GL blend enable state.  **/
    boolean enabled;
    /** GL blend source factor.  **/
    BlendFactor srcFactor;
    /** GL blend destination factor.  **/
    BlendFactor dstFactor;

    BlendState(Layer layer) {
        this.layer = layer;
        // The defaults are blending off, with ONE and ZERO, so the source simply replaces the
        // destination.
        enabled = false;
        srcFactor = BlendFactor.ONE;
        dstFactor = BlendFactor.ZERO;
    }
}
