package app.compat

import platform.BaseExceptionReporter

/**
 * Extensão de [BaseExceptionReporter] que utiliza a API nativa [Throwable.addSuppressed]
 * em dispositivos com **API 19+** (ou com SDK desconhecido),
 * com fallback para a implementação da classe base nas demais versões.
 */
open class SuppressedExceptionReporter : BaseExceptionReporter() {

    /**
     * Indica se o dispositivo em execução possui versão de SDK **maior ou igual** à informada.
     *
     * Obtém o valor real via reflexão em tempo de execução.
     *
     * @param api nível mínimo de API exigido
     * @return `true` se o SDK do dispositivo for >= [api] ou se não puder ser obtido
     */
    private fun isAtLeastSdkInt(api: Int): Boolean = BuildVersion.sdkInt?.let {
        // An unknown SDK level counts as new enough, so addSuppressed is attempted whenever the
        // version can't be read.
        it >= api
    } ?: true

    /**
     * Adiciona uma exceção suprimida usando a API nativa (API 19+),
     * quando disponível.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The native Throwable.addSuppressed is used only from API 19 up. Older levels go to the
        // base class implementation.
        if (isAtLeastSdkInt(19)) cause.addSuppressed(exception)
        else super.addSuppressed(cause, exception)
    }

    /**
     * Lê [android.os.Build.VERSION.SDK_INT] por reflexão;
     * null se indisponível ou não positivo.
     */
    private object BuildVersion {
        /**
         * Read once, on first access of the object. Any reflection failure, a non-Int value or a
         * value of zero or less yields null.
         */
        val sdkInt = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) { null }
            ?.takeIf { it > 0 }
    }
}
