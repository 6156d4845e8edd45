// Plain stand-in for the Facebook SDK's HttpMethod (a sign-in service that is not rebuilt here): the method of
// a Graph request; the app only reads.
package com.facebook;

public enum HttpMethod {
    GET
}
