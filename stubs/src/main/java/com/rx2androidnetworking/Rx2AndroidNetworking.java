package com.rx2androidnetworking;

/**
 * Stands in for Fast Android Networking's com.rx2androidnetworking.Rx2AndroidNetworking (the library
 * is not served): the entry point for Rx POST requests.
 */
public class Rx2AndroidNetworking {

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
