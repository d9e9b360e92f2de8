/*
 * Holds the device registration flag read from a JSON reply: Jackson maps the
 * "dispositivoCadastrado" key onto the boolean, and the root name only matters when the mapper
 * wraps or unwraps root values.
 */
package br.com.bb.android.facebank.tab;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("statusCadastramentoPush")
public class DeviceRegisteredBean implements Serializable {

	private static final long serialVersionUID = -530472186025339778L;
	
	/**
	 * If the key is missing from the JSON, the field keeps its Java default of false.
	 */
	@JsonProperty("dispositivoCadastrado")
	private boolean deviceRegistered;
	
	@JsonIgnore
	private String mActionCallbackFor;
	

	public boolean isDeviceRegistered() {
		return deviceRegistered;
	}

	public void seteviceRegistered(boolean deviceRegistered) {
		this.deviceRegistered = deviceRegistered;
	}
	
}
