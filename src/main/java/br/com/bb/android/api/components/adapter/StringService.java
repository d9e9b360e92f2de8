package br.com.bb.android.api.components.adapter;

import br.com.bb.android.api.parser.Service;

/**
 * Implementação básica de {@link Service} para armazenar o resultado como uma {@link String}.
 */
public class StringService implements Service
{
    private String mResult;

    /**
     * Always reports id 0, because this service carries no service id of its own.
     */
    @Override
    public long getServiceId()
    {
        return 0;
    }

    /**
     * Ignored on purpose, so getServiceId keeps returning 0 whatever id is set.
     */
    @Override
    public void setServiceId(long id)
    {
        // nao faz nada, pois StringService nao possui um ServiceId
    }

    /**
     * Retorna o resultado do serviço.
     * @return Resultado do serviço como uma string
     */
    public String getResult()
    {
        return mResult;
    }

    /**
     * Define o resultado do serviço.
     * @param result Resultado do serviço
     */
    public void setResult(String result)
    {
        mResult = result;
    }
}
