/*
 * Unchecked exception that JsonResponseHandler.onSuccess rethrows wrapped in
 * IllegalArgumentException.
 */
package com.brinevik.service.http;

public class ResponseFormatException extends RuntimeException {
}
