package upgrade;

/**
 * What a caller of IUpgradeService.setUpdateCallback hands over to follow an update check (the
 * web bridge's CheckUpdateCallback keeps the request it answers).
 */
public interface UpdateListener {
}
