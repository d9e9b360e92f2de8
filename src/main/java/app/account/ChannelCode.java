package app.account;

/**
 * Tipos de número que {@link AccountNumberFormatter} formata: MCI do cliente, agência e conta.
 */
public enum ChannelCode {
    MCI,
    BRANCH,
    ACCOUNT
}
