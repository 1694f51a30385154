/*
 * Picks the API base URL and GCM sender id once, when the class loads: ENVIRONMENT 1 selects the
 * first pair, any other value the second.
 */
package com.altetor.gdt.main;

import app.push.config.Config;

public class AppConfig {
	
	public static final int ENVIRONMENT = Config.ENVIRONMENT;

	
	public static final String API_BASE_URL; 
	
	public static final String GCM_SENDER_ID;
	
    static {
        
        String baseUrl;
        String senderId;
        
        if (ENVIRONMENT == 1) {
            baseUrl = "https://api.deals-one.example/rest/1";
    		senderId = "YOUR_SENDER_ID_1";
    		
    	} else {
            baseUrl = "https://api.deals-two.example/rest/1";
    		senderId = "YOUR_SENDER_ID_2";           
        }
        
        
    	// A run on another machine points the app at its own server with -Dapi.base.url=...
    	API_BASE_URL = System.getProperty("api.base.url", baseUrl);
    	// Unlike the base URL, the sender id has no system-property override.
    	GCM_SENDER_ID = senderId;
    	
    }	
    
}
