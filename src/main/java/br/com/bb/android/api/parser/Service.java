/*
 * Contract for objects that expose a long service id for reading and writing.
 */
package br.com.bb.android.api.parser;

public interface Service {
	public long getServiceId();

	public void setServiceId(long serviceId);
}
