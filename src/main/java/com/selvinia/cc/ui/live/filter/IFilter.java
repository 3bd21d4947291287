/*
 * Public filter contract: release the program, take the texture size, report the texture target,
 * and draw from a matrix, strided buffers, a texture id and a sign value.
 */
package com.selvinia.cc.ui.live.filter;

import java.nio.FloatBuffer;

public interface IFilter {
	

	void releaseProgram();
	
	void setTextureSize(int texWidth, int texHeight);
	
	int getTextureTarget();
	
	void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstIdx, int coordsPerVertex, int vertexStride, int texId,
			FloatBuffer texBuffer, int texStride, int sign);
	
}
