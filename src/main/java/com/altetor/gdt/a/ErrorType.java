/*
 * Categories of API failure; the ordinal of each constant appears in some ApiException messages.
 */
package com.altetor.gdt.a;

public enum ErrorType {
	CONNECTION_EXCEPTION, INPUT_EXCEPTION, PARSE_EXCEPTION, GENERAL_EXCEPTION, INTERNAL_EXCEPTION, DATABASE_EXCEPTION, SERVER_EXCEPTION,
	
}
