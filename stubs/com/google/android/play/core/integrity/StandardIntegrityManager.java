// Stand-in for Play Integrity's StandardIntegrityManager: prepareIntegrityToken gives a provider for the
// cloud project; the provider's request hands back a token. The token is the Base64 (URL-safe) of a JSON
// {packageName, cloudProjectNumber, requestHash, timestampMillis}, readable by the server stand-in; it
// vouches for nothing.
package com.google.android.play.core.integrity;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class StandardIntegrityManager {

    private final String packageName;

    StandardIntegrityManager(String packageName) {
        this.packageName = packageName;
    }

    public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request) {
        if (request.cloudProjectNumber <= 0) {
            return Tasks.forException(new IllegalArgumentException("Invalid cloud project number: " + request.cloudProjectNumber));
        }
        return Tasks.forResult(new StandardIntegrityTokenProvider(packageName, request.cloudProjectNumber));
    }

    public static final class PrepareIntegrityTokenRequest {
        final long cloudProjectNumber;

        private PrepareIntegrityTokenRequest(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private long cloudProjectNumber;

            public Builder setCloudProjectNumber(long cloudProjectNumber) {
                this.cloudProjectNumber = cloudProjectNumber;
                return this;
            }

            public PrepareIntegrityTokenRequest build() {
                return new PrepareIntegrityTokenRequest(cloudProjectNumber);
            }
        }
    }

    public static final class StandardIntegrityTokenRequest {
        final String requestHash;

        private StandardIntegrityTokenRequest(String requestHash) {
            this.requestHash = requestHash;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private String requestHash;

            public Builder setRequestHash(String requestHash) {
                this.requestHash = requestHash;
                return this;
            }

            public StandardIntegrityTokenRequest build() {
                return new StandardIntegrityTokenRequest(requestHash);
            }
        }
    }

    public static class StandardIntegrityTokenProvider {
        private final String packageName;
        private final long cloudProjectNumber;

        StandardIntegrityTokenProvider(String packageName, long cloudProjectNumber) {
            this.packageName = packageName;
            this.cloudProjectNumber = cloudProjectNumber;
        }

        public Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest request) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("packageName", packageName);
                payload.put("cloudProjectNumber", cloudProjectNumber);
                payload.put("requestHash", request.requestHash);
                payload.put("timestampMillis", System.currentTimeMillis());
                // The real token is an encrypted, signed value issued through Google Play that
                // only the Play Integrity server can decode. This one is built on the device
                // without calling Play, and undoing the Base64 is enough to read it.
                String token = Base64.encodeToString(payload.toString().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                return Tasks.forResult(new StandardIntegrityToken(token));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    public static class StandardIntegrityToken {
        private final String token;

        StandardIntegrityToken(String token) {
            this.token = token;
        }

        public String token() {
            return token;
        }
    }
}
