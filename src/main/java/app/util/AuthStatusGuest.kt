/*
 * Auth state subclass with no members, told apart only by type.
 */
package app.util

class AuthStatusGuest : AuthStatus()
