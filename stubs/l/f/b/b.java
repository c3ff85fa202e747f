// Stand-in for the HTTP helper library (obfuscated l.f.b): cache modes.
package l.f.b;

public enum b {
    ONLY_NETWORK, ONLY_CACHE, NETWORK_SUCCESS_WRITE_CACHE, READ_CACHE_FAILED_REQUEST_NETWORK, REQUEST_NETWORK_FAILED_READ_CACHE
}
