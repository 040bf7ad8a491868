package com.beltadex;

/**
 * The demo's settings: the address of the server that the demo screens load from. It points at
 * this machine by default; setHost points it elsewhere (a test points it at its own server).
 */
public class test__Page {
	private static test__Page instance = null;
	private String host = "http://127.0.0.1:8080";

	public static test__Page getInstance() {
		if (instance == null) {
			instance = new test__Page();
		}
		return instance;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
