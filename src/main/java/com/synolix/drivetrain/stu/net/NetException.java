/*
 * Checked exception that carries a message and keeps the underlying I/O error as its cause.
 */
package com.synolix.drivetrain.stu.net;

/**
 * A request that got no HTTP reply at all (no connection, a timeout, a broken stream).
 */
public class NetException extends Exception {

	public NetException(String message, Throwable cause) {
		super(message, cause);
	}
}
