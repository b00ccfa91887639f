// Stand-in for the Pangle (ByteDance) ad SDK's plugin bridge, com.bykv.vk.openvk.api.proto.Bridge: an object the plugin calls by method number.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int method, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}
