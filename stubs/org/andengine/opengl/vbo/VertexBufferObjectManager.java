/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
