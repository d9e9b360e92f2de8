/*
 * A checked exception for using a key before initialisation, with either a default message or a
 * caller-supplied one.
 */
package app.keys;

public class NotInitializedException extends SdkException2 {

    public NotInitializedException() {
        super(" Chave não inicializada. Dica: chamou a método de inicialização?");
    }

    public NotInitializedException(String message) {
        super(message);
    }
}
