/*
 * Appends the gateway base from ApiUrls and then path to builder, and returns all of its contents;
 * any text already in builder stays in front.
 */
package neo.sdk;

import neo.sdk2.ApiUrls;

public abstract class UrlBuilder {

    public static String buildUrl(StringBuilder builder, String path) {
        builder.append(ApiUrls.getGatewayBase());
        builder.append(path);
        return builder.toString();
    }
}
