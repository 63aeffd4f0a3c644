package uk.co.weddingspot.empresas;

/**
 * Build settings of the app. NETWORK names the API environment: "api" and "gpapi" are production.
 */
public final class BuildConfig {
    public static final String NETWORK = "api";
}
