/*
 * Empty singleton object that ModuleDefinition passes as ForceLogoutManager's remoteConfigManager.
 */
package app.config

object ConfigHolder
