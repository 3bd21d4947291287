package com.yixia.sink;

import java.io.IOException;

import com.yixia.sink.stream.info.SinkResult;

/**
 * 接收字节数据的回调接口
 */
public interface ByteSink {

	/**
	 * 写入获取到的数据
	 */
	void write(byte[] image, int size);
	
	/**
	 * 打开并获取结果信息
	 * @return SinkResult
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	SinkResult open() throws IllegalStateException, IOException ;

	  /**
     * 错误提示
     */
    public void onError(int code, final String msg);
    
	void flush();
}
