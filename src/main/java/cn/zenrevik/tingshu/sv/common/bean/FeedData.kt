package cn.zenrevik.tingshu.sv.common.bean

/**
 * One feed item (a drama with its episodes) as the feed and share services pass it on. (Members
 * written as callers need them.)
 */
open class FeedData
