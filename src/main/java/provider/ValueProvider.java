package provider;

import contracts.AccountClient;

/**
 * Provedor de um valor em texto; serve onde se pede um {@link AccountClient}.
 */
public interface ValueProvider extends AccountClient {
}
