package dalravex.bankcard;

/**
 * Stand-in for the exocr SDK's bank-card result type (not here); the app reads none of its
 * members.
 */
public class EXBankCardInfo {
}
