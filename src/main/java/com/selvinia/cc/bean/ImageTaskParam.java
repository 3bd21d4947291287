/*
 * Mutable parameter record for one image: its path, pixel size, optional bigPath, length counters
 * and a shape code taken from the three constants.
 */
package com.selvinia.cc.bean;

// 需要上传的图片路径
public class ImageTaskParam
{
	// 0 正常 1 太宽 2 太长
	public static final int IMAGETASKPARAM_NORMAL = 0;
	public static final int IMAGETASKPARAM_MAX_WIDTH = 1;
	public static final int IMAGETASKPARAM_MAX_HEIGHT = 2;
	
	public int currentLength;//当前文件长度
	public int imageDataLength;
	
	public String imagePath;
	public int imageWidth, imageHeight;
	
	public String bigPath;
	
	/**
	 * Stays 0 unless a caller assigns 1 or 2; neither constructor changes it.
	 */
	public int type = IMAGETASKPARAM_NORMAL;
	
	public ImageTaskParam()
	{
		
	}
	
	/**
	 * Sets only the path and pixel size; the length fields stay 0 and bigPath stays null.
	 */
	public ImageTaskParam(String imagePath, int imageWidth, int imageHeight)
	{
		this.imagePath = imagePath;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
}
