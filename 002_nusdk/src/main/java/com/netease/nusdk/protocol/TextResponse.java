/*
 * Holds a version int and a text, as OrderResponseType reads them from the server's answer.
 */
package com.netease.nusdk.protocol;

public class TextResponse {
	public int version;
	public String text;
}
