/*
 * Holds the layout of one vertex attribute: its name, shader location, component type and count,
 * stride, normalization, size and owning Layer.
 */
package uk.co.taldatro.wobble.gl;

import android.util.Log;

public class VertexAttribute {
    String name;
    int stride;
    int count;
    DataType type;
    boolean normalized;
    int location;
    /** The owning layer. **/
    final Layer layer;

    int size;

    /** Stores vertex attribute state **/
    public VertexAttribute(
            Layer layer,
            String name,
            int stride,
            DataType type,
            int count,
            boolean normalized,
            int size,
            int location) {
        this.layer = layer;
        this.name = name;
        this.stride = stride;
        this.type = type;
        this.count = count;
        this.normalized = normalized;
        this.size = size;
        this.location = location;

        // A negative location means no matching attribute was found. The object is still built,
        // and only an error is logged.
        if (location < 0) {
            Log.e("Material", "Invalid vertex attribute location" + name + "! Is the name spelled correctly?");
        }
    }
}
