/*
 * Exposes BaseIapProductPlugin's behaviour unchanged under a concrete class.
 */
package app.plugin;

import app.plugin.base.BaseIapProductPlugin;

public class SimplePlugin extends BaseIapProductPlugin {

}
