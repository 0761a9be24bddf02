package a;

/**
 * Stand-in for the obfuscated HTTP library's response body; d() gives the body as text.
 */
public class aa {
    private final String text;

    public aa(String text) {
        this.text = text;
    }

    public String d() {
        return text;
    }
}
