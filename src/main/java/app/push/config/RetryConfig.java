/*
 * Holds one constant: a boxed Integer attempt limit of 2.
 */
package app.push.config;

public final class RetryConfig {
	
	public static final java.lang.Integer 	maxAttempts		= 2;
}
