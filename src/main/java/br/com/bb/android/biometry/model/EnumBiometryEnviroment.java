package br.com.bb.android.biometry.model;

public enum EnumBiometryEnviroment  {

    DEVELOPMENT("desenvolvimento"),
    TEST("teste"),
    PILOT("piloto"),
    PRODUCTION("producao");

    private String mDescrition;

    private EnumBiometryEnviroment(final String descrition) {
        mDescrition = descrition;
    }

    /**
     * Recupera uma descrição do Status.
     *
     * @return String referente a descrição do status.
     */
    @Override
    public String toString() {
        return mDescrition;
    }

    /**
     * Obtem o enum através da String.
     *
     * @param description String que será testada para localizar o enum.
     * @return EnumBiometryEnviroment, null caso não encontre.
     */
    public static final EnumBiometryEnviroment instanceOf(final String description) {
        for (EnumBiometryEnviroment enumEnv : values()) {
            // Matches the lowercase description, not the constant name: "producao" works,
            // "PRODUCTION" returns null.
            if (enumEnv.mDescrition.equals(description)) {
                return enumEnv;
            }
        }
        return null;
    }

    public boolean isDevelopment(){
        return DEVELOPMENT.equals(this);
    }

    public boolean isProduction(){
        return PRODUCTION.equals(this);
    }

    public boolean isPilot(){
        return PILOT.equals(this);
    }

    public boolean isTest(){
        return TEST.equals(this);
    }
}
