package emv

/**
 * Entrega o EMV (o BR Code do Pix) recebido por aproximação a quem o aguarda: um observador por
 * vez, registrado pela leitura em curso e retirado quando ela termina.
 */
object NfcEmvObserver {

    private var observer: ((String) -> Unit)? = null

    @Synchronized
    fun observe(observer: (String) -> Unit) {
        this.observer = observer
    }

    @Synchronized
    fun clear() {
        observer = null
    }

    @Synchronized
    fun isObserving(): Boolean = observer != null

    /**
     * Entrega o EMV ao observador atual.
     *
     * @return se havia um observador para recebê-lo
     */
    fun publish(emv: String): Boolean {
        val current = synchronized(this) { observer } ?: return false
        current(emv)
        return true
    }
}
