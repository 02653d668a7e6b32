/*
 * Mutable holder for an upload response's code, count, limit and message.
 */
package neo.sdk;

public final class UploadResult {
    public int code;
    public int count;
    public int limit;
    public String message;
}
