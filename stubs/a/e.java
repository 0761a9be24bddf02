package a;

/**
 * Stand-in for the obfuscated HTTP library's call (the request in flight) that the HCE SDK's
 * ResponseCallback receives on an error; it holds the URL.
 */
public class e {
    private final String url;

    public e(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Call{" + url + "}";
    }
}
