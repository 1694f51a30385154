package app.push.config;

public final class Config {

	/**
	 * Selects the API URL and GCM sender id pair in AppConfig.
	 */
	public static final int ENVIRONMENT = 1;
}
