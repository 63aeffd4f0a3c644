package core.model

/**
 * The type of the session's login and logout results.
 */
open class Resource<T>
