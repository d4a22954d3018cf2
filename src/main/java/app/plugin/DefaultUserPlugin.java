/*
 * Uses BaseUserPlugin's behaviour unchanged and adds nothing to it.
 */
package app.plugin;

import app.plugin.base.BaseUserPlugin;

public class DefaultUserPlugin extends BaseUserPlugin {

}
