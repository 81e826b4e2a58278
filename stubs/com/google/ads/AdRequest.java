// Stand-in for the ad service's request (stubs/, see README): it carries nothing and fetches nothing.
package com.google.ads;

public class AdRequest {
}
