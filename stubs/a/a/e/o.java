package a.a.e;

import java.io.IOException;

/**
 * Stand-in for the obfuscated HTTP library's stream error, which a response parser may throw.
 */
public class o extends IOException {
    public o(String message) {
        super(message);
    }
}
