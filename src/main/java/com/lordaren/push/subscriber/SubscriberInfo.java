package com.lordaren.push.subscriber;

/** What the push event bus knows of a subscriber class: the class, its superclass's info, and whether to look there. */
public interface SubscriberInfo {
    Class getSubscriberClass();

    SubscriberInfo createSuperSubscriberInfo();

    boolean getCheckSuperclass();
}
