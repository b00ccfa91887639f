// Stand-in for the Pangle (ByteDance) ad SDK's plugin bridge, com.bykv.vk.openvk.api.proto.EventListener: receives the bridge's events.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    void onEvent(int event, ValueSet message);
}
