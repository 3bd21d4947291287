package com.yixia.sink.stream.info;

/**
 * 打开接收端后得到的结果信息
 */
public class SinkResult {
}
