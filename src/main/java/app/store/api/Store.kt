package app.store.api

/**
 * The store looked up by InjectStore.
 */
interface Store
