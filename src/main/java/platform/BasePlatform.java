package platform;

/**
 * A social platform (QQ, WeChat, ...) as the share and login modules see it.
 */
public interface BasePlatform {
}
