package cn.zenrevik.base.bean;

/**
 * 定义基本的内容接口.
 */
public interface IContent {
    // 内容的名称.
    String getName();
    // 内容的描述
    String getDescription();
    // 一张和内容想关的图片
    String getImageUrl();
}
