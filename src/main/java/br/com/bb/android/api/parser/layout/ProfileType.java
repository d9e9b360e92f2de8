package br.com.bb.android.api.parser.layout;

/**
 * Tipos de perfis possiveis.
 * 
 *
 */
public enum ProfileType {

	/**
	 * Each constant carries the lowercase string used to match it, e.g. ESTILO matches "estilo".
	 */
	DEFAULT("default"), PRIVATE("private"), ESTILO("estilo");

	public static boolean isDefault(ProfileType p) {

		return DEFAULT.equals(p);

	}

	public static boolean isDefault(String p) {

		// Calling equals on the constant's description makes a null argument return false instead
		// of throwing.
		return DEFAULT.getDescription().equals(p);

	}

	public static boolean isEstilo(ProfileType p) {

		return ESTILO.equals(p);

	}

	public static boolean isEstilo(String p) {

		// Matching is exact and case-sensitive: "Estilo" does not match.
		return ESTILO.getDescription().equals(p);

	}

	public static boolean isPrivate(ProfileType p) {

		return PRIVATE.equals(p);

	}

	public static boolean isPrivate(String p) {

		return PRIVATE.getDescription().equals(p);

	}

	private String mDescription;

	ProfileType(String description) {

		mDescription = description;

	}

	/**
	 * Lida com o type String e retorna o ProfileType correspondente.
	 * 
	 * @param p
	 *            String caracteristica de um perfil.
	 * @return o ProfileType correspondente.
	 */
	public static ProfileType get(String p) {

		// Perfil padrão.
		ProfileType type = DEFAULT;

		// Any string that is neither "estilo" nor "private", including null, yields DEFAULT.
		if (isEstilo(p)) {

			type = ESTILO;

		} else if (isPrivate(p)) {

			type = PRIVATE;

		}

		return type;

	}

	public String getDescription() {

		return mDescription;

	}

}
