// Stand-in for ML Kit's common exception (ML Kit is not served by any registry): called members only.
package com.google.mlkit.common;

public class MlKitException extends Exception {

    public MlKitException(String message) {
        super(message);
    }
}
