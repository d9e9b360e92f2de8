package serverfault;

import java.io.Serializable;

/**
 * Base dos objetos de resposta que o servidor devolve em JSON e que {@link DynamicParser} lê pela
 * classe concreta.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
