// Stand-in for the sign-in service's error (stubs/, see README).
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
