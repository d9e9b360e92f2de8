package login;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import java.io.IOException;

/**
 * Lê a resposta do serviço de login ({@link LoginResult}, raiz "login").
 */
public class LoginResultParser extends RootUnwrappedParser<LoginResult> {

    public LoginResult parse(final String jsonContent) throws IOException {
        return OBJECT_MAPPER.readValue(jsonContent, LoginResult.class);
    }
}
