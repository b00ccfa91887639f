package framework.core.message.observer;

/** The base type of the observers that attach to the observer bus's channels (timer, card unlock). */
public interface DanmakuObserver {
}
