package uk.co.taldatro.wobble.gl;

class Uniform {
    /** The owning program. */
    final ShaderProgram program;

    /** Name of the uniform. */
    String name;
    /** Uniform location. */
    int location;
    /** Uniform type. */
    int type;
    /** Uniform size. */
    int size;

    /**
     * Stores the given values unchanged, without any checks.
     */
    Uniform(ShaderProgram program, String name, int location, int type, int size) {
        this.program = program;
        this.name = name;
        this.location = location;
        this.type = type;
        this.size = size;
    }
}
