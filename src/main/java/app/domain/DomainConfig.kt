/*
 * Marker interface with no members, implemented by SiteDomain.
 */
package app.domain

interface DomainConfig
