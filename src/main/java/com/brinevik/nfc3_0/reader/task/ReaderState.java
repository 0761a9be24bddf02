package com.brinevik.nfc3_0.reader.task;

/**
 * Reported through ReaderCallback; CardReadTask sends every state except READY.
 */
public enum ReaderState {
	// 准备读取
	READY,
	// 读取开始
	STARTED,
	// 读取过程中
	READING,
	// 读取完毕
	FINISHED,
	// 读取取消
	CANCELED,
	//读取异常
	ERROR
}
