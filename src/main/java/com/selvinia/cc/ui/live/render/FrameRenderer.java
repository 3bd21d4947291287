package com.selvinia.cc.ui.live.render;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws each camera frame of a live stream into a texture of its own, on the GL thread of the
 * preview surface, and hands that texture on to be shown and encoded. It draws the frame as it
 * is; this is the place where a filter would change it. init, onSizeChanged, drawFrame and
 * release must be called on the GL thread.
 */
public class FrameRenderer {

	private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
			+ "attribute vec2 aTexCoord;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  gl_Position = aPosition;\n"
			+ "  vTexCoord = aTexCoord;\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "uniform sampler2D uTexture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
			+ "}\n";

	private static final float[] VERTICES = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	private static final float[] TEX_COORDS = { 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f };

	private int mProgram;
	private int mPositionHandle;
	private int mTexCoordHandle;
	private int mTextureHandle;
	private final int[] mFrameBuffer = new int[1];
	private final int[] mFrameTexture = new int[1];
	private int mFrameWidth;
	private int mFrameHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private final FloatBuffer mVertexBuffer = floatBuffer(VERTICES);
	private final FloatBuffer mTexCoordBuffer = floatBuffer(TEX_COORDS);

	private static FloatBuffer floatBuffer(float[] data) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data).position(0);
		return buffer;
	}

	/** Builds the GL program; the surface's GL context must be current. */
	public void init(Context context) {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertex);
		GLES20.glAttachShader(mProgram, fragment);
		GLES20.glLinkProgram(mProgram);
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
		mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
	}

	public void onSizeChanged(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
	}

	/** Draws the frame in texture texId and returns the texture it was drawn into. */
	public int drawFrame(int texId, int texWidth, int texHeight) {
		if (mProgram == 0) {
			return texId;
		}
		if (mFrameTexture[0] == 0 || texWidth != mFrameWidth || texHeight != mFrameHeight) {
			createFrameBuffer(texWidth, texHeight);
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		GLES20.glViewport(0, 0, texWidth, texHeight);
		GLES20.glUseProgram(mProgram);
		GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
		GLES20.glEnableVertexAttribArray(mTexCoordHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
		GLES20.glUniform1i(mTextureHandle, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDisableVertexAttribArray(mTexCoordHandle);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glUseProgram(0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
			GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
		}
		return mFrameTexture[0];
	}

	/** Frees the GL objects; the surface's GL context must still be current. */
	public void release() {
		deleteFrameBuffer();
		if (mProgram != 0) {
			GLES20.glDeleteProgram(mProgram);
			mProgram = 0;
		}
	}

	private void createFrameBuffer(int width, int height) {
		deleteFrameBuffer();
		mFrameWidth = width;
		mFrameHeight = height;
		GLES20.glGenTextures(1, mFrameTexture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameTexture[0]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, mFrameTexture[0], 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	private void deleteFrameBuffer() {
		if (mFrameBuffer[0] != 0) {
			GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
			mFrameBuffer[0] = 0;
		}
		if (mFrameTexture[0] != 0) {
			GLES20.glDeleteTextures(1, mFrameTexture, 0);
			mFrameTexture[0] = 0;
		}
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
