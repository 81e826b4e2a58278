// Stand-in for the sign-in and wall-post service (stubs/, see README). It reaches no server: authorize
// issues a token of its own, and request answers from the posts kept here. A token that it did not
// issue is refused with the service's session error (error_subcode 463).
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Facebook {

    public static final int FORCE_DIALOG_AUTH = -1;

    private static final long TOKEN_LIFETIME = 60L * 60L * 1000L;
    private static final Set<String> issuedTokens = new HashSet<String>();
    /** Every post made through "me/feed", oldest first. */
    public static final List<Bundle> posts = new ArrayList<Bundle>();

    private String accessToken;
    private long accessExpires;

    /**
     * The app id is ignored here; the real SDK constructor throws IllegalArgumentException when it
     * is null.
     */
    public Facebook(String appId) {
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * Activity, permissions and request code are ignored and onComplete runs at once; the real SDK
     * shows a sign-in dialog and may report cancel or an error instead.
     */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
        synchronized (issuedTokens) {
            issuedTokens.add(accessToken);
        }
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", Long.toString(TOKEN_LIFETIME / 1000));
        listener.onComplete(values);
    }

    public String request(String graphPath) {
        return request(graphPath, new Bundle(), "GET");
    }

    public String request(String graphPath, Bundle params, String httpMethod) {
        synchronized (issuedTokens) {
            if (!issuedTokens.contains(accessToken)) {
                return "{\"error\":{\"message\":\"Error validating access token\",\"type\":\"OAuthException\",\"code\":190,\"error_subcode\":463}}";
            }
        }
        String user = Integer.toString(Math.abs(accessToken.hashCode()));
        if ("POST".equals(httpMethod) && "me/feed".equals(graphPath)) {
            synchronized (posts) {
                posts.add(new Bundle(params));
                return "{\"id\":\"" + user + "_" + posts.size() + "\"}";
            }
        }
        if ("GET".equals(httpMethod) && "me".equals(graphPath)) {
            return "{\"id\":\"" + user + "\"}";
        }
        return "{\"error\":{\"message\":\"Unsupported request\",\"type\":\"GraphMethodException\",\"code\":100}}";
    }
}
