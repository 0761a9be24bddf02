package cc.obvito.sdk.trade.interfaces;

/**
 * 调用方传入SDK、可由ParamValidator校验的参数
 */
public interface CardRequest {
}
