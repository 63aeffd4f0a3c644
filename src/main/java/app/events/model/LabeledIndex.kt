/*
 * Holds an integer index paired with an id lead string.
 */
package app.events.model

class LabeledIndex(val index: Int, val idLead: String)
