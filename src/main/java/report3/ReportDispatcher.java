/*
 * Maps report event classes to the agents that send them and forwards report calls to the matching
 * agent. Lookup falls back from an event's class to its superclasses and caches the answer under
 * the exact class, using NULL_AGENT to remember that none exists.
 */
package report3;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class ReportDispatcher {
    public static final ReportAgent NULL_AGENT = new ReportAgent() {
        @Override
        public void report(ReportEvent event, ResultCallback resultCallback) {
            throw new RuntimeException("null agent cannot be called");
        }
    };

    public static final ConcurrentHashMap<Class<? extends ReportEvent>, ReportAgent> AGENTS =
            new ConcurrentHashMap<>();

    public static ReportAgent findAgent(@NonNull ReportEvent event) {
        Class<? extends ReportEvent> eventClass = event.getClass();

        // Fast path without locking; the synchronized block checks again because another thread
        // may have filled the entry meanwhile.
        ReportAgent agent = AGENTS.get(eventClass);
        if (agent != null) {
            return agent;
        }
        synchronized (AGENTS) {
            agent = AGENTS.get(eventClass);
            if (agent != null) {
                return agent;
            }
            Class clzz = eventClass.getSuperclass();

            // Walks superclasses, stopping before ReportEvent: for C extends B extends ReportEvent
            // with only B registered, the walk finds B's agent and caches it under C.
            while (clzz != null) {
                if (ReportEvent.class.equals(clzz)) {
                    break;
                }
                agent = AGENTS.get(clzz);
                if (agent != null) {
                    break;
                }
                clzz = clzz.getSuperclass();
            }
            if (agent != null) {
                // A cached entry is not updated by a later register of a superclass; register
                // replaces only the class it names.
                AGENTS.put(eventClass, agent);
            } else {
                AGENTS.put(eventClass, NULL_AGENT);
            }
            // On a first miss this returns null, while later calls return the cached NULL_AGENT;
            // findAgentOrNull turns both into null.
            return agent;
        }
    }


    public static ReportAgent findAgentOrNull(@NonNull ReportEvent event) {
        ReportAgent agent = findAgent(event);
        return agent == NULL_AGENT ? null : agent;
    }

    public static void report(@NonNull ReportEvent event, ResultCallback callback) {
        ReportAgent agent = findAgentOrNull(event);
        if (agent == null) {
            throw  new UnsupportedOperationException("report for " + event + " not supported");
        }
        agent.report(event, callback);
    }


    public static void register(Class<? extends ReportEvent> eventClass, ReportAgent agent) {
        AGENTS.put(eventClass, agent);
    }
}
