package app.plugin;

import app.plugin.base.BaseIapPlugin;

/**
 * 默认游戏服务
 *
 */
public class DefaultServices extends BaseIapPlugin {
}
