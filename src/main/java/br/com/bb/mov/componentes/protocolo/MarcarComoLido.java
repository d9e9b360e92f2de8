/*
 * Builds aparelho:marcarComoLido from an EnumTipoMarcarComoLido and an Integer id. The chained
 * comTipo and comId route through the public setters, so both paths write the same two fields.
 */
package br.com.bb.mov.componentes.protocolo;

import br.com.bb.mov.componentes.EnumTipoMarcarComoLido;

/**
 * MarcarComoLido
 * 
 */
public class MarcarComoLido extends Protocolo {

	private EnumTipoMarcarComoLido enumTipoMarcarComoLido;
	private Integer id;

	public MarcarComoLido() {
		super();
	}

	public MarcarComoLido comTipo(EnumTipoMarcarComoLido enumTipoMarcarComoLido) {
		this.setEnumTipoMarcarComoLido(enumTipoMarcarComoLido);
		return this;
	}

	public MarcarComoLido comId(Integer id) {
		this.setId(id);
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		// Both must be non-null; an id of 0 is accepted.
		return informou(this.getEnumTipoMarcarComoLido()) && informou(this.getId());
	}

	@Override
	protected String montar() {
		String stringParametrizada;
		stringParametrizada = "aparelho:marcarComoLido?";
		// The tipo parameter comes from the enum's getTipo(), not from its constant name, so the
		// output depends on that enum's mapping.
		stringParametrizada += "tipo=" + this.getEnumTipoMarcarComoLido().getTipo() + "&";
		stringParametrizada += "id=" + this.getId();
		return stringParametrizada;
	}

	public EnumTipoMarcarComoLido getEnumTipoMarcarComoLido() {
		return enumTipoMarcarComoLido;
	}

	public void setEnumTipoMarcarComoLido(EnumTipoMarcarComoLido enumTipoMarcarComoLido) {
		this.enumTipoMarcarComoLido = enumTipoMarcarComoLido;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
