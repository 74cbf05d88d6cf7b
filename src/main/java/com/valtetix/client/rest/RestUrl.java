/*
 * Holds the base URL against which Rest resolves RestApi's relative paths.
 */
package com.valtetix.client.rest;

public class RestUrl {

    public static final String BASE_URL = "https://api.rewards-app.example/";


}
