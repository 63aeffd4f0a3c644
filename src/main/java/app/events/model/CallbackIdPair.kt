/*
 * Holds a callback string paired with an id lead string.
 */
package app.events.model

class CallbackIdPair(val callback: String, val idLead: String)
