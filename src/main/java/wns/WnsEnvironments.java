/*
 * Holds the fixed WNS server environment groups and decides which one is current. getEnvironments
 * builds a new four-entry list on each call, with the agent's default environment first.
 * selectEnvironment picks one of two test groups from a flag. CommonWnsInitializer2 uses both to
 * fill HostState.pendingItems and currentItem.
 */
package wns;

import app.transport.ServerConfig;
import app.wns.agent.BaseWnsSwitchEnvironmentAgent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no mutable state: both methods return one of the three static groups, or a list built
 * around them.
 */
public final class WnsEnvironments {
    @NotNull
    public static final WnsEnvironments INSTANCE = new WnsEnvironments();
    /**
     * Shares test id 123415 and the same endpoint arguments with WORK_ENV; only the display label
     * differs.
     */
    @NotNull
    public static final ServerConfig.EnvironmentGroup TOWN_ENV = new ServerConfig.EnvironmentGroup(
            new ServerConfig.Environment2.TestEnvironment(123415, "Maple\u57fa\u51c6\u73af\u5883"),
            new ServerConfig.Endpoint(0, "203.0.113.10", "18367"));
    @NotNull
    public static final ServerConfig.EnvironmentGroup WORK_ENV = new ServerConfig.EnvironmentGroup(
            new ServerConfig.Environment2.TestEnvironment(123415, "\u5fae\u670d\u52a1\u57fa\u51c6\u73af\u5883"),
            new ServerConfig.Endpoint(0, "203.0.113.10", "18367"));
    /**
     * Uses its own test id, 123416, and a different last endpoint argument from the other two
     * groups.
     */
    @NotNull
    public static final ServerConfig.EnvironmentGroup MOCK_ENV = new ServerConfig.EnvironmentGroup(
            new ServerConfig.Environment2.TestEnvironment(123416, "mock\u73af\u5883"),
            new ServerConfig.Endpoint(0, "203.0.113.10", "18008"));

    /**
     * The list is new on each call, so callers can change it without affecting the static groups.
     * Its order is default, WORK_ENV, TOWN_ENV, MOCK_ENV.
     */
    @NotNull
    public final ArrayList<ServerConfig.EnvironmentGroup> getEnvironments() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[25] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 206);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<ServerConfig.EnvironmentGroup> environments = new ArrayList<>();
        environments.add(BaseWnsSwitchEnvironmentAgent.defaultEnvironment);
        environments.add(WORK_ENV);
        environments.add(TOWN_ENV);
        environments.add(MOCK_ENV);
        return environments;
    }

    /**
     * true picks TOWN_ENV and false picks WORK_ENV. There is no gate here, so the initializer's
     * call with true always yields TOWN_ENV.
     */
    @NotNull
    public final ServerConfig.EnvironmentGroup selectEnvironment(boolean isOutTestEnvironment) {
        return isOutTestEnvironment ? TOWN_ENV : WORK_ENV;
    }
}
