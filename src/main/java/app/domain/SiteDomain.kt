/*
 * Immutable value pairing a url string with a domain string, typed as DomainConfig.
 */
package app.domain

data class SiteDomain(val url: String, val domain: String) : DomainConfig
