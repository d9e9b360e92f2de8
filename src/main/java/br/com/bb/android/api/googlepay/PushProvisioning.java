package br.com.bb.android.api.googlepay;

import java.io.Serializable;

/**
 * Classe que faz a ponte para encapsular as informações para o provisionamento do cartão no Push Provisioning
 *
 */

public class PushProvisioning implements Serializable
{
	/**
	 * Both references are final, but CardRequestPayment and its Date are not copied, and the card
	 * fields, including cvv, go into Java serialization with this object.
	 */
	private final CardRequestPayment cardRequestPayment;
	private final Bandeira bandeira;

	public PushProvisioning(CardRequestPayment cardRequestPayment, Bandeira bandeira)
	{
		this.cardRequestPayment = cardRequestPayment;
		this.bandeira = bandeira;
	}

	public final Bandeira getBandeira()
	{
		return bandeira;
	}

	public final CardRequestPayment getCardRequestPayment()
	{
		return cardRequestPayment;
	}
}
