package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An HTTP status an asynchronous protocol answers with its own message ("statusCodeErros").
 * Two instances are equal when their codes are, so the code of an answer finds its message in the
 * list.
 */
public class StatusCode implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("codigo")
	private int mCode;

	@JsonProperty("mensagem")
	private String mMessage;

	public StatusCode() {
	}

	public StatusCode(int code) {
		mCode = code;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StatusCode && ((StatusCode) obj).mCode == mCode;
	}

	@Override
	public int hashCode() {
		return mCode;
	}
}
