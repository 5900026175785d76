/*
 * Declares native entry points that initialize and render an OpenGL ES display.
 */
package org.pelrizo.PogoHybrid;

public class OpenGLESDisplay {

    public native static void init(int x, int y, int version);
    public native static void render(int handle);
}
