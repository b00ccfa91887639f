/*
 * Mutable holder of host-level state: heartbeat settings, a relogin listener, the app environment,
 * request interceptors and the current and pending server environment groups. All fields are
 * public and start null.
 */
package app.environment;

import java.util.ArrayList;

import com.lordaren.modular.common.wns.network.call.InterceptorChain;

import app.transport.ServerConfig;
import app.wns.agent.WnsTransferAgent;

public class HostState {

    public WnsHeartBeatData settings;
    public WnsTransferAgent.ReloginListener navigation;
    public AppEnvironment appInfo;
    public ArrayList<InterceptorChain.Interceptor2> requestCalls;

    public ServerConfig.EnvironmentGroup currentItem;

    public ArrayList<ServerConfig.EnvironmentGroup> pendingItems;
}
