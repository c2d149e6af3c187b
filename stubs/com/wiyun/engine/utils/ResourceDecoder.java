// Stand-in for WiEngine's ResourceDecoder.
package com.wiyun.engine.utils;

public interface ResourceDecoder {
	byte[] decode(byte[] data);
}
