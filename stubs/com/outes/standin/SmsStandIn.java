/*
 * Stand-in for the cloud service's SMS sender: makes a random six-digit code for a phone number,
 * prints it on the console in place of the text message, and keeps the last one for tests.
 */
package com.outes.standin;

import java.security.SecureRandom;

public class SmsStandIn {
	private final SecureRandom random = new SecureRandom();
	public volatile String lastCode;

	String send(String phone) {
		lastCode = String.format("%06d", random.nextInt(1000000));
		System.out.println("[SMS to " + phone + "] 验证码 " + lastCode);
		return lastCode;
	}
}
