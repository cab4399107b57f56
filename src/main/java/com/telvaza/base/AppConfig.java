/*
 * Shared static settings read directly by other classes: the server base address, the image base
 * address, a request code and bundle key strings.
 */
package com.telvaza.base;

public class AppConfig {
    public static String baseUrl = "https://www.api-host.example/";
    public static String imageBaseUrl = "http://www.api-host.example/images/addo/";
    public static int addressRequestCode = 103;
    public static String addressModelKey = "address_model_key";
    public static String addressListScreen = "address_list_screen";
}
