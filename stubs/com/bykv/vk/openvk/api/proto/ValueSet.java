// Stand-in for the Pangle (ByteDance) ad SDK's plugin bridge, com.bykv.vk.openvk.api.proto.ValueSet: values keyed by int.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    <T> T objectValue(int key, Class<T> cls);
}
