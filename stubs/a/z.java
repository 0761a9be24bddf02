package a;

/**
 * Stand-in for the obfuscated HTTP library's response; f() gives its body.
 */
public class z {
    private final int code;
    private final aa body;

    public z(int code, aa body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public aa f() {
        return body;
    }
}
