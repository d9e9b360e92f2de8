/*
 * Maps each container entry to a fixed integer id. get scans values() for the first constant whose
 * id matches and falls back to NONE, so get(14) gives PVE and get(99) gives NONE.
 */
package br.com.bb.android.appscontainer;

public enum AppIdentifier {
	
	NONE(0),
	ACESSE_SUA_CONTA(1),
	PORTAL_BB(2),
	BB_CODE(3),
	REDE_DE_ATENDIMENTO(4),
	HOME_BROKER(5),
	BB_GOVERNO(6),
	SAQUE_MOVEL(7),
	NFC(8),
	GERENCIADOR_FINANCEIRO(9),
	PLUGIN_PDF(10),
	BOLETO_SEGUNDA_VIA(11),
	TELEFONES(12),
	OUROCARD(13),
	PVE(14),
	MORE_APPS(15),
	ABOUT(16),
	SAC(17),
	CAMBIO(18),
	DEPOSITO(19),
	CONSULTA_DEPOSITO(20),
	BB_INTERNATIONAL(21),
	PAGAR_OU_RECEBER(22),
	EMISSAO_SENHA(23),
	ABRIR_CONTA(24);

	/**
	 * Ids are unique and run from 0 to 24 in declaration order.
	 */
	private final int id;

	private AppIdentifier(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}	

	public static AppIdentifier get(int id) {
		
		AppIdentifier objAppIdentifier = AppIdentifier.NONE;
		
		for(AppIdentifier appIdentifier : AppIdentifier.values()){

			if(appIdentifier.getId() == id){
				objAppIdentifier = appIdentifier;
				break;
			}
		}
		
		return objAppIdentifier;
	}	
	
}
