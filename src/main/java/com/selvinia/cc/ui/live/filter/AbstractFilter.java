/*
 * Declares, without implementing, the hooks a concrete filter supplies: building a program from a
 * Context, looking up and binding shader values from a matrix and strided vertex and
 * texture-coordinate buffers, binding a texture, drawing a vertex range, and paired unbind steps.
 */
package com.selvinia.cc.ui.live.filter;

import android.content.Context;

import java.nio.FloatBuffer;

public abstract class AbstractFilter {
	
	protected abstract int createProgram(Context context);
	
	protected abstract void getGLSLValues();
	
	protected abstract void useProgram();
	
	protected abstract void bindGLSLValues(float[] mvpMatrix, FloatBuffer vertex_buf, int coords_per_vertex, int vertex_stride, FloatBuffer tex_cords_buf, int tex_cord_stride);
	
	protected abstract void bindTexture(int texId);
	
	protected abstract void drawArrays(int firstIdx, int vertexCount);
	
	protected abstract void unbindTexture();
	
	protected abstract void unbindGLSLValues();
	
	protected abstract void disuseProgram();
	
}
