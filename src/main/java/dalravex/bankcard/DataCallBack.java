/*
 * Receives the outcome of a card recognition run. The three code constants equal the status values
 * BankManager.callBackData dispatches on.
 */
package dalravex.bankcard;

public interface DataCallBack {
    static public final int CARD_CODE_CANCEL = 1;
    static public final int CARD_CODE_SUCCESS = 0;
    static public final int CARD_CODE_FAIL = -1;
	
    void onCameraDenied();
    
    void onRecSuccess(int code, EXBankCardInfo cardInfo);
    
    void onRecFailed(int code);
    
    void onRecCanceled(int code);
}
