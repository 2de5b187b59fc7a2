/*
 * Unchecked exception that carries no message or cause.
 */
package com.ralnelin.ui;

@SuppressWarnings("serial")
class UiRuntimeException extends RuntimeException {
}
