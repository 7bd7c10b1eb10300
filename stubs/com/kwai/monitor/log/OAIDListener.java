/*
 * Receives the id that registerOAIDListener reports.
 */
package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou TurboAgent ad-attribution SDK (not served by any registry): hears the
 * device's advertising id.
 */
public interface OAIDListener {
	void onOAIDValid(String oaid);
}
