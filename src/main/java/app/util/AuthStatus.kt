/*
 * Base of the auth states that AuthStatusHolder stores and publishes.
 */
package app.util

abstract class AuthStatus
